/*
 * Binds the ad_activity layout: a RelativeLayout root with a ProgressBar, a FrameLayout, two
 * Buttons and a TextView. bind looks up each child in a fixed order and builds the binding only
 * when all five are found; any gap throws. The fields are final, so a binding always refers to the
 * views it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;

public final class AdActivityBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ProgressBar adLoading;

    @NonNull
    public final FrameLayout adView;

    @NonNull
    public final Button adsBtn;

    @NonNull
    public final TextView autoSkipTxt;

    @NonNull
    public final Button newsBtn;

    public AdActivityBinding(@NonNull RelativeLayout rootView,
                             @NonNull ProgressBar adLoading,
                             @NonNull FrameLayout adView,
                             @NonNull Button adsBtn,
                             @NonNull TextView autoSkipTxt,
                             @NonNull Button newsBtn) {
        this.rootView = rootView;
        this.adLoading = adLoading;
        this.adView = adView;
        this.adsBtn = adsBtn;
        this.autoSkipTxt = autoSkipTxt;
        this.newsBtn = newsBtn;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching, when asked for, is done with addView
        // below.
        View root = inflater.inflate(R.layout.ad_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdActivityBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Lookups run in this order, so the first missing one is reported. For example, with both
        // adsBtn and newsBtn absent the message names adsBtn, because its check breaks out before
        // newsBtn is searched.
        missingId:
        {
            id = R.id.adLoading;
            // findChildViewById searches rootView's descendants, not rootView itself. Its return
            // type is inferred from the assignment, so a view of another class under this id fails
            // here with ClassCastException.
            ProgressBar adLoading = ViewBindings.findChildViewById(rootView, id);
            if (adLoading == null) {
                break missingId;
            }

            id = R.id.adView;
            FrameLayout adView = ViewBindings.findChildViewById(rootView, id);
            if (adView == null) {
                break missingId;
            }

            id = R.id.adsBtn;
            Button adsBtn = ViewBindings.findChildViewById(rootView, id);
            if (adsBtn == null) {
                break missingId;
            }

            id = R.id.autoSkipTxt;
            TextView autoSkipTxt = ViewBindings.findChildViewById(rootView, id);
            if (autoSkipTxt == null) {
                break missingId;
            }

            id = R.id.newsBtn;
            Button newsBtn = ViewBindings.findChildViewById(rootView, id);
            if (newsBtn == null) {
                break missingId;
            }

            // The root cast assumes the layout's top element is a RelativeLayout.
            return new AdActivityBinding((RelativeLayout) rootView, adLoading, adView, adsBtn,
                    autoSkipTxt, newsBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
