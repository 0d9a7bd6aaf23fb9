/*
 * Binds the list_item_news_medium layout to twelve typed child fields plus a LinearLayoutCompat
 * root. inflate creates the tree, and bind looks up each child by id in a fixed order, casts it
 * explicitly and throws on the first id it cannot find. Fields and parameters carry no @NonNull
 * annotations, but bind only ever passes non-null views to the constructor. The fields match
 * NewsSmallItemBinding plus thumbLayout and thumbnailView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;

public final class NewsMediumItemBinding implements ViewBinding {
    /**
     * getRoot returns this object; bind sets it by casting the view passed in.
     */
    public final LinearLayoutCompat rootView;

    public final ConstraintLayout dateLayout;
    public final AppCompatTextView dateView;

    public final AppCompatTextView likeView;

    public final AppCompatTextView newsNameView;

    public final FrameLayout thumbLayout;

    public final AppCompatImageView thumbnailView;

    public final LinearLayoutCompat titleLayout;

    public final AppCompatTextView titleView;

    /**
     * A ViewFlipper shows one child at a time; this binding only exposes it and does not choose
     * which child is shown.
     */
    public final ViewFlipper ttsBackground;

    public final ImageButton ttsButton;

    public final FrameLayout ttsLayout;

    public final AppCompatTextView viewsView;

    /**
     * Parameters follow the order of the field declarations, and bind passes them in that same
     * order, so adding a view means editing both lists together.
     */
    public NewsMediumItemBinding(LinearLayoutCompat rootView,
                                 ConstraintLayout dateLayout,
                                 AppCompatTextView dateView,
                                 AppCompatTextView likeView,
                                 AppCompatTextView newsNameView,
                                 FrameLayout thumbLayout,
                                 AppCompatImageView thumbnailView,
                                 LinearLayoutCompat titleLayout,
                                 AppCompatTextView titleView,
                                 ViewFlipper ttsBackground,
                                 ImageButton ttsButton,
                                 FrameLayout ttsLayout,
                                 AppCompatTextView viewsView
    ) {
        this.rootView = rootView;
        this.dateLayout = dateLayout;
        this.dateView = dateView;
        this.likeView = likeView;
        this.newsNameView = newsNameView;
        this.thumbLayout = thumbLayout;
        this.thumbnailView = thumbnailView;
        this.titleLayout = titleLayout;
        this.titleView = titleView;
        this.ttsBackground = ttsBackground;
        this.ttsButton = ttsButton;
        this.ttsLayout = ttsLayout;
        this.viewsView = viewsView;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * There is no single-argument overload. A null parent with attachToParent true throws at
     * addView.
     */
    public static NewsMediumItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_news_medium, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsMediumItemBinding bind(View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Lookup order is dateLayout, dateView, likeView, newsNameView, thumbLayout,
        // thumbnailView, titleLayout, titleView, ttsBackground, ttsButton, ttsLayout, viewsView. A
        // break at any step leaves id set to that view's id.
        missingId:
        {
            id = R.id.dateLayout;
            // A view of another type under dateLayout throws ClassCastException at this cast
            // rather than later.
            ConstraintLayout dateLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (dateLayout == null) {
                break missingId;
            }

            id = R.id.dateView;
            AppCompatTextView dateView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (dateView == null) {
                break missingId;
            }

            id = R.id.likeView;
            AppCompatTextView likeView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (likeView == null) {
                break missingId;
            }

            id = R.id.newsNameView;
            AppCompatTextView newsNameView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (newsNameView == null) {
                break missingId;
            }

            id = R.id.thumbLayout;
            FrameLayout thumbLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (thumbLayout == null) {
                break missingId;
            }

            id = R.id.thumbnailView;
            // For example, if thumbnailView is absent, five lookups pass, id becomes
            // R.id.thumbnailView, the null check breaks out and the exception names
            // thumbnailView's resource. titleLayout and the later ids are never searched.
            AppCompatImageView thumbnailView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (thumbnailView == null) {
                break missingId;
            }

            id = R.id.titleLayout;
            LinearLayoutCompat titleLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.titleView;
            AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.ttsBackground;
            ViewFlipper ttsBackground = (ViewFlipper) ViewBindings.findChildViewById(rootView, id);
            if (ttsBackground == null) {
                break missingId;
            }

            id = R.id.ttsButton;
            ImageButton ttsButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (ttsButton == null) {
                break missingId;
            }

            id = R.id.ttsLayout;
            FrameLayout ttsLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (ttsLayout == null) {
                break missingId;
            }


            // viewsView is the last lookup, so reaching the constructor means all twelve children
            // were found.
            id = R.id.viewsView;
            AppCompatTextView viewsView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (viewsView == null) {
                break missingId;
            }

            // The root cast assumes the layout's top element is a LinearLayoutCompat; any other
            // root type throws ClassCastException here.
            return new NewsMediumItemBinding(
                    (LinearLayoutCompat) rootView,
                    dateLayout,
                    dateView,
                    likeView,
                    newsNameView,
                    thumbLayout,
                    thumbnailView,
                    titleLayout,
                    titleView,
                    ttsBackground,
                    ttsButton,
                    ttsLayout,
                    viewsView
            );
        }
        // getResourceName converts the int id back to its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
