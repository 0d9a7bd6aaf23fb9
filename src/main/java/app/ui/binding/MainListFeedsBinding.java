/*
 * Collects typed references to a screen's AppBarLayout, Toolbar, TabLayout, ViewPager2, logo
 * ImageView and two FrameLayout containers from a layout rooted in a ConstraintLayout. inflate
 * creates the tree from R.layout.fragment_main_list_feeds and delegates to bind. bind checks the
 * seven ids one after another, then either builds the binding or throws naming the first id not
 * found. Lookups are scoped to the given root, so ids that other layouts also use, such as toolbar
 * or ad_container, resolve only within this tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.solrilix.newsaggregatorwidget.R;

public final class MainListFeedsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout actionBar;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FrameLayout preview;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Takes views that are already resolved. Calling it directly skips the id checks in bind, so the
   * non-null contract then rests on the caller.
   */
  public MainListFeedsBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout actionBar,
      @NonNull FrameLayout adContainer, @NonNull ImageView logo, @NonNull FrameLayout preview,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.adContainer = adContainer;
    this.logo = logo;
    this.preview = preview;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainListFeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here a given parent is used only to build layout parameters for the root; attaching waits
    // for the check below.
    View root = inflater.inflate(R.layout.fragment_main_list_feeds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainListFeedsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.actionBar;
      AppBarLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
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

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view. The root itself must be a
      // ConstraintLayout, or the cast throws.
      return new MainListFeedsBinding((ConstraintLayout) rootView, actionBar, adContainer, logo,
          preview, tabLayout, toolbar, viewPager);
    }
    // For example, if the layout has a toolbar but no viewPager, every check up to the last one
    // passes. id is left at R.id.viewPager, and the exception message ends with that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
