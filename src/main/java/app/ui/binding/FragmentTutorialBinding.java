/*
 * Binds the tutorial fragment layout: a skip button, a logo, a preview frame, a TutorialTabView
 * and a ViewPager under a ConstraintLayout root. inflate creates the layout and passes the root to
 * bind. bind checks the five children in a fixed order and returns a binding only if all exist
 * with the expected classes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.solrilix.newsaggregatorwidget.R;
import com.solrilix.newsaggregatorwidget.presentation.app.modules.tutorial.TutorialTabView;

public final class FragmentTutorialBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonSkip;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FrameLayout preview;

  /**
   * A custom view class from the app's tutorial module. The view with the tab_view id must be this
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TutorialTabView tabView;

  @NonNull
  public final ViewPager viewPager;

  public FragmentTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonSkip, @NonNull ImageView logo, @NonNull FrameLayout preview,
      @NonNull TutorialTabView tabView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.buttonSkip = buttonSkip;
    this.logo = logo;
    this.preview = preview;
    this.tabView = tabView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params here. Attaching is done by
    // addView below.
    View root = inflater.inflate(R.layout.fragment_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // Order of checks: button_skip, logo, preview, tab_view, view_pager. If both logo and
    // view_pager are absent, only logo is named.
    missingId: {
      id = R.id.button_skip;
      ImageButton buttonSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkip == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.preview;
      FrameLayout preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.tab_view;
      TutorialTabView tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Succeeds only when the root itself is a ConstraintLayout, since it is cast rather than
      // looked up.
      return new FragmentTutorialBinding((ConstraintLayout) rootView, buttonSkip, logo, preview,
          tabView, viewPager);
    }
    // The exception carries the resource name of the id that stopped the lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
