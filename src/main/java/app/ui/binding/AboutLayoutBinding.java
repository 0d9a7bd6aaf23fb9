/*
 * Gives typed access to the views of the about screen: a ConstraintLayout root that holds a
 * toolbar, a scroll view, and three LinearLayout rows with their icons and title and summary
 * texts. Callers either call inflate, which builds the view tree and passes its root to bind, or
 * pass an already inflated root straight to bind. bind looks up all twelve children by id and
 * builds an instance only when every one is found, so a constructed binding never holds a null
 * field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;

public final class AboutLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated layout. getRoot returns it, and bind gets it by casting the view it was
   * given.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout allNewsLayout;

  @NonNull
  public final LinearLayout creatorsLayout;

  @NonNull
  public final ImageView iconAllNews;

  @NonNull
  public final ImageView iconCreators;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView summaryCreators;

  @NonNull
  public final TextView summaryVersion;

  @NonNull
  public final TextView titleAllNews;

  @NonNull
  public final TextView titleCreators;

  @NonNull
  public final TextView titleVersion;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout versionLayout;

  /**
   * Stores the views as given without checking them. Only bind guarantees that none is null, so
   * any direct caller must keep that rule itself.
   */
  public AboutLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout allNewsLayout, @NonNull LinearLayout creatorsLayout,
      @NonNull ImageView iconAllNews, @NonNull ImageView iconCreators, @NonNull ScrollView scroll,
      @NonNull TextView summaryCreators, @NonNull TextView summaryVersion,
      @NonNull TextView titleAllNews, @NonNull TextView titleCreators,
      @NonNull TextView titleVersion, @NonNull Toolbar toolbar,
      @NonNull LinearLayout versionLayout) {
    this.rootView = rootView;
    this.allNewsLayout = allNewsLayout;
    this.creatorsLayout = creatorsLayout;
    this.iconAllNews = iconAllNews;
    this.iconCreators = iconCreators;
    this.scroll = scroll;
    this.summaryCreators = summaryCreators;
    this.summaryVersion = summaryVersion;
    this.titleAllNews = titleAllNews;
    this.titleCreators = titleCreators;
    this.titleVersion = titleVersion;
    this.toolbar = toolbar;
    this.versionLayout = versionLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attaching is wanted. The parent is then
    // used only to build the root's layout params, and with a null parent the root's own layout
    // attributes are dropped.
    View root = inflater.inflate(R.layout.about_layout, parent, false);
    // Attaching is done here through addView, which needs a non-null parent whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // Control never runs off the end of this block. It either returns a finished binding or breaks
    // out, leaving id set to the child that was not found.
    missingId: {
      id = R.id.allNewsLayout;
      LinearLayout allNewsLayout = ViewBindings.findChildViewById(rootView, id);
      if (allNewsLayout == null) {
        break missingId;
      }

      id = R.id.creatorsLayout;
      LinearLayout creatorsLayout = ViewBindings.findChildViewById(rootView, id);
      if (creatorsLayout == null) {
        break missingId;
      }

      id = R.id.iconAllNews;
      ImageView iconAllNews = ViewBindings.findChildViewById(rootView, id);
      if (iconAllNews == null) {
        break missingId;
      }

      id = R.id.iconCreators;
      ImageView iconCreators = ViewBindings.findChildViewById(rootView, id);
      if (iconCreators == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.summaryCreators;
      TextView summaryCreators = ViewBindings.findChildViewById(rootView, id);
      if (summaryCreators == null) {
        break missingId;
      }

      id = R.id.summaryVersion;
      TextView summaryVersion = ViewBindings.findChildViewById(rootView, id);
      if (summaryVersion == null) {
        break missingId;
      }

      id = R.id.titleAllNews;
      TextView titleAllNews = ViewBindings.findChildViewById(rootView, id);
      if (titleAllNews == null) {
        break missingId;
      }

      id = R.id.titleCreators;
      TextView titleCreators = ViewBindings.findChildViewById(rootView, id);
      if (titleCreators == null) {
        break missingId;
      }

      id = R.id.titleVersion;
      TextView titleVersion = ViewBindings.findChildViewById(rootView, id);
      if (titleVersion == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.versionLayout;
      LinearLayout versionLayout = ViewBindings.findChildViewById(rootView, id);
      if (versionLayout == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, but only after all children were found.
      return new AboutLayoutBinding((ConstraintLayout) rootView, allNewsLayout, creatorsLayout,
          iconAllNews, iconCreators, scroll, summaryCreators, summaryVersion, titleAllNews,
          titleCreators, titleVersion, toolbar, versionLayout);
    }
    // getResourceName turns the numeric id into its package:id/name form for the message. For
    // example, if both scroll and toolbar are absent, scroll is checked earlier, so only scroll is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
