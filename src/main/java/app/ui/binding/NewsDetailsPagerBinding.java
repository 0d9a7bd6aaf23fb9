/*
 * Gathers a pager screen's views into one object with final fields: a ViewPager2, a Toolbar, a
 * BottomAppBar, a CoordinatorLayout, an ad FrameLayout, and four ImageViews (bookmark, dislike,
 * like and share). inflate creates the tree from R.layout.fragment_news_details_view_pager and
 * always delegates to bind. bind checks the nine ids in a fixed order and builds the binding only
 * if every lookup succeeds. Otherwise it throws a NullPointerException that names the first
 * missing id.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.solrilix.newsaggregatorwidget.R;

public final class NewsDetailsPagerBinding implements ViewBinding {
  /**
   * getRoot returns this field. bind fills it by casting the view it was given, so it is the same
   * object that was passed to bind.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView bookmark;

  @NonNull
  public final BottomAppBar bottomAppBar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ImageView dislike;

  @NonNull
  public final ImageView like;

  @NonNull
  public final ViewPager2 newsDetailsViewPager;

  @NonNull
  public final ImageView share;

  @NonNull
  public final Toolbar toolbar;

  public NewsDetailsPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull ImageView bookmark,
      @NonNull BottomAppBar bottomAppBar, @NonNull CoordinatorLayout coordinator,
      @NonNull ImageView dislike, @NonNull ImageView like,
      @NonNull ViewPager2 newsDetailsViewPager, @NonNull ImageView share,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.bookmark = bookmark;
    this.bottomAppBar = bottomAppBar;
    this.coordinator = coordinator;
    this.dislike = dislike;
    this.like = like;
    this.newsDetailsViewPager = newsDetailsViewPager;
    this.share = share;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsDetailsPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false, the root is returned unattached, and the caller must add
    // getRoot() to a parent itself for it to appear.
    View root = inflater.inflate(R.layout.fragment_news_details_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsDetailsPagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.bookmark;
      ImageView bookmark = ViewBindings.findChildViewById(rootView, id);
      if (bookmark == null) {
        break missingId;
      }

      id = R.id.bottomAppBar;
      BottomAppBar bottomAppBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      // dislike, like, bookmark and share are all ImageViews matched only by their ids. The
      // constructor's argument order, not the type, keeps them apart.
      id = R.id.dislike;
      ImageView dislike = ViewBindings.findChildViewById(rootView, id);
      if (dislike == null) {
        break missingId;
      }

      id = R.id.like;
      ImageView like = ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }

      id = R.id.news_details_view_pager;
      ViewPager2 newsDetailsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (newsDetailsViewPager == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The argument order follows the constructor's parameter list, and the cast requires the
      // root view to be a ConstraintLayout.
      return new NewsDetailsPagerBinding((ConstraintLayout) rootView, adContainer, bookmark,
          bottomAppBar, coordinator, dislike, like, newsDetailsViewPager, share, toolbar);
    }
    // Building the message needs the root's Resources, and the name is looked up only on this
    // failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
