/*
 * Binds the activity_settings layout: a ConstraintLayout root holding one FragmentContainerView
 * found by the settings_nav_host_fragment id. inflate creates the tree and hands it to bind. bind
 * either returns a binding with both views or throws naming the absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;

public final class ActivitySettingsBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final FragmentContainerView settingsNavHostFragment;

    public ActivitySettingsBinding(ConstraintLayout rootView,
                                   FragmentContainerView settingsNavHostFragment) {
        this.rootView = rootView;
        this.settingsNavHostFragment = settingsNavHostFragment;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled only by the explicit addView, so the root is added once. A
        // null parent with attachToParent true throws.
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // The labeled block lets a failed lookup skip the return and fall through to the error
        // path, with id still holding the id it was searching for.
        missingId:
        {
            id = R.id.settings_nav_host_fragment;
            FragmentContainerView settingsNavHostFragment = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
            if (settingsNavHostFragment == null) {
                break missingId;
            }

            return new ActivitySettingsBinding((ConstraintLayout) rootView, settingsNavHostFragment);
        }
        // getResourceName turns the numeric id back into its package:type/entry name, so the
        // message names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
