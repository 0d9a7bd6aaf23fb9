/*
 * Binds the add-subscription activity layout: a ConstraintLayout root holding a toolbar and a
 * FragmentContainerView that hosts the feed screens. inflate creates the tree and bind resolves
 * both children by id. The binding exists only if both are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;

public final class ActivityAddSubscriptionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView feedNavHostFragment;

  @NonNull
  public final Toolbar toolbar;

  public ActivityAddSubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView feedNavHostFragment, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.feedNavHostFragment = feedNavHostFragment;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form for activity content: no parent and no attach. The returned root is free-standing and has
   * no layout params taken from its XML attributes.
   */
  @NonNull
  public static ActivityAddSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the parent must be non-null, because the root is added to it by
    // addView below.
    View root = inflater.inflate(R.layout.activity_add_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddSubscriptionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Checked before the toolbar, so this id is the one reported if both children are absent.
      id = R.id.feed_nav_host_fragment;
      FragmentContainerView feedNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (feedNavHostFragment == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The given root must itself be a ConstraintLayout, or the cast fails after both lookups
      // succeed.
      return new ActivityAddSubscriptionBinding((ConstraintLayout) rootView, feedNavHostFragment,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
