/*
 * Binds the feed settings activity layout, whose ConstraintLayout root holds one
 * FragmentContainerView for the feed screens. inflate builds the tree and bind checks that the
 * container exists, so every binding it returns holds a real container.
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

public final class ActivityFeedSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView feedNavHostFragment;

  public ActivityFeedSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView feedNavHostFragment) {
    this.rootView = rootView;
    this.feedNavHostFragment = feedNavHostFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, giving an unattached root without XML-derived layout
   * params, as needed before handing it to an activity.
   */
  @NonNull
  public static ActivityFeedSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that addView below can attach it, and only when attachToParent
    // is true and the parent is non-null.
    View root = inflater.inflate(R.layout.activity_feed_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedSettingsBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, breaks out with its id.
    int id;
    // Only one child is required, so reaching the code after this block always means
    // feed_nav_host_fragment was absent.
    missingId: {
      id = R.id.feed_nav_host_fragment;
      FragmentContainerView feedNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (feedNavHostFragment == null) {
        break missingId;
      }

      // Casts the root itself, so a non-ConstraintLayout root throws ClassCastException even when
      // the container was found.
      return new ActivityFeedSettingsBinding((ConstraintLayout) rootView, feedNavHostFragment);
    }
    // Converts the id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
