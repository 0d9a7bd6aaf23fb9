/*
 * Gives typed access to the controls of the app settings screen through final public fields, so
 * callers do not search the view tree themselves. inflate() builds R.layout.fragment_app_settings
 * without attaching it, adds it to parent only on request, and always passes the new root to
 * bind(). bind() looks up all nineteen child views by id in a fixed order and builds the binding
 * only when every one is present. Otherwise it throws a NullPointerException naming the first id
 * it could not find. The constructor stores its arguments without checking them, so bind() is the
 * path that makes the non-null fields hold.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.ColorCompoundView;
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.ListCompoundView;
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.PreferenceCompoundView;
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.SwitchPreferenceCompoundView;

public final class FragmentAppSettingsBinding implements ViewBinding {
  /**
   * The layout's top-level view; bind() casts it to LinearLayout, so any other root type makes
   * bind() fail with a ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ListCompoundView actionOnClick;

  @NonNull
  public final PreferenceCompoundView clearCache;

  @NonNull
  public final ListCompoundView darkTheme;

  @NonNull
  public final ColorCompoundView detailFontColor;

  @NonNull
  public final PreferenceCompoundView detailFontSize;

  @NonNull
  public final SwitchPreferenceCompoundView downloadByMobileNetwork;

  @NonNull
  public final SwitchPreferenceCompoundView globalFeed;

  @NonNull
  public final ListCompoundView language;

  @NonNull
  public final ColorCompoundView metaFontColor;

  @NonNull
  public final PreferenceCompoundView metaFontSize;

  @NonNull
  public final SwitchPreferenceCompoundView notification;

  @NonNull
  public final PreferenceCompoundView reset;

  @NonNull
  public final SwitchPreferenceCompoundView showThumbs;

  @NonNull
  public final ListCompoundView sizeImage;

  @NonNull
  public final ColorCompoundView titleFontColor;

  @NonNull
  public final PreferenceCompoundView titleFontSize;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SwitchPreferenceCompoundView updateOnChange;

  @NonNull
  public final ListCompoundView updateTimeout;

  /**
   * Several arguments share a type, so a swapped argument in the call at the end of bind() would
   * still compile but would wire a field to the wrong view.
   */
  public FragmentAppSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ListCompoundView actionOnClick, @NonNull PreferenceCompoundView clearCache,
      @NonNull ListCompoundView darkTheme, @NonNull ColorCompoundView detailFontColor,
      @NonNull PreferenceCompoundView detailFontSize,
      @NonNull SwitchPreferenceCompoundView downloadByMobileNetwork,
      @NonNull SwitchPreferenceCompoundView globalFeed, @NonNull ListCompoundView language,
      @NonNull ColorCompoundView metaFontColor, @NonNull PreferenceCompoundView metaFontSize,
      @NonNull SwitchPreferenceCompoundView notification, @NonNull PreferenceCompoundView reset,
      @NonNull SwitchPreferenceCompoundView showThumbs, @NonNull ListCompoundView sizeImage,
      @NonNull ColorCompoundView titleFontColor,
      @NonNull PreferenceCompoundView titleFontSizeView, @NonNull Toolbar toolbar,
      @NonNull SwitchPreferenceCompoundView updateOnChange, @NonNull ListCompoundView updateTimeout) {
    this.rootView = rootView;
    this.actionOnClick = actionOnClick;
    this.clearCache = clearCache;
    this.darkTheme = darkTheme;
    this.detailFontColor = detailFontColor;
    this.detailFontSize = detailFontSize;
    this.downloadByMobileNetwork = downloadByMobileNetwork;
    this.globalFeed = globalFeed;
    this.language = language;
    this.metaFontColor = metaFontColor;
    this.metaFontSize = metaFontSize;
    this.notification = notification;
    this.reset = reset;
    this.showThumbs = showThumbs;
    this.sizeImage = sizeImage;
    this.titleFontColor = titleFontColor;
    // The titleFontSizeView argument fills the titleFontSize field.
    this.titleFontSize = titleFontSizeView;
    this.toolbar = toolbar;
    this.updateOnChange = updateOnChange;
    this.updateTimeout = updateTimeout;
  }

  /**
   * Returns the whole inflated tree, the same view this binding's fields point into.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because the attach branch calls
   * parent.addView.
   */
  @NonNull
  public static FragmentAppSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false lets the inflater build layout params for the root from
    // parent without adding it, so the root is attached at most once, by the branch below.
    View root = inflater.inflate(R.layout.fragment_app_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated view, as long as all nineteen ids occur beneath it.
   */
  @NonNull
  public static FragmentAppSettingsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    // Lookups run in the order below, so when several views are missing only the first in this
    // order is reported: if dark_theme and language are both absent, the block stops at dark_theme
    // after action_on_click and clear_cache were found.
    missingId: {
      id = R.id.action_on_click;
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself. Its generic result is assigned straight to the declared type, so a view of another
      // class under this id throws a ClassCastException here.
      ListCompoundView actionOnClick = ViewBindings.findChildViewById(rootView, id);
      if (actionOnClick == null) {
        break missingId;
      }

      id = R.id.clear_cache;
      PreferenceCompoundView clearCache = ViewBindings.findChildViewById(rootView, id);
      if (clearCache == null) {
        break missingId;
      }

      id = R.id.dark_theme;
      ListCompoundView darkTheme = ViewBindings.findChildViewById(rootView, id);
      if (darkTheme == null) {
        break missingId;
      }

      id = R.id.detailFontColor;
      ColorCompoundView detailFontColor = ViewBindings.findChildViewById(rootView, id);
      if (detailFontColor == null) {
        break missingId;
      }

      id = R.id.detailFontSize;
      PreferenceCompoundView detailFontSize = ViewBindings.findChildViewById(rootView, id);
      if (detailFontSize == null) {
        break missingId;
      }

      id = R.id.download_by_mobile_network;
      SwitchPreferenceCompoundView downloadByMobileNetwork = ViewBindings.findChildViewById(rootView, id);
      if (downloadByMobileNetwork == null) {
        break missingId;
      }

      id = R.id.global_feed;
      SwitchPreferenceCompoundView globalFeed = ViewBindings.findChildViewById(rootView, id);
      if (globalFeed == null) {
        break missingId;
      }

      id = R.id.language;
      ListCompoundView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.metaFontColor;
      ColorCompoundView metaFontColor = ViewBindings.findChildViewById(rootView, id);
      if (metaFontColor == null) {
        break missingId;
      }

      id = R.id.metaFontSize;
      PreferenceCompoundView metaFontSize = ViewBindings.findChildViewById(rootView, id);
      if (metaFontSize == null) {
        break missingId;
      }

      id = R.id.notification;
      SwitchPreferenceCompoundView notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.reset;
      PreferenceCompoundView reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.show_thumbs;
      SwitchPreferenceCompoundView showThumbs = ViewBindings.findChildViewById(rootView, id);
      if (showThumbs == null) {
        break missingId;
      }

      id = R.id.size_image;
      ListCompoundView sizeImage = ViewBindings.findChildViewById(rootView, id);
      if (sizeImage == null) {
        break missingId;
      }

      id = R.id.titleFontColor;
      ColorCompoundView titleFontColor = ViewBindings.findChildViewById(rootView, id);
      if (titleFontColor == null) {
        break missingId;
      }

      id = R.id.titleFontSize;
      PreferenceCompoundView titleFontSize = ViewBindings.findChildViewById(rootView, id);
      if (titleFontSize == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.update_on_change;
      SwitchPreferenceCompoundView updateOnChange = ViewBindings.findChildViewById(rootView, id);
      if (updateOnChange == null) {
        break missingId;
      }

      id = R.id.update_timeout;
      ListCompoundView updateTimeout = ViewBindings.findChildViewById(rootView, id);
      if (updateTimeout == null) {
        break missingId;
      }

      // Reached only when none of the nineteen lookups broke out, so every argument is non-null
      // here.
      return new FragmentAppSettingsBinding((LinearLayout) rootView, actionOnClick, clearCache,
          darkTheme, detailFontColor, detailFontSize, downloadByMobileNetwork, globalFeed, language,
          metaFontColor, metaFontSize, notification, reset, showThumbs, sizeImage, titleFontColor,
          titleFontSize, toolbar, updateOnChange, updateTimeout);
    }
    // getResourceName returns the full resource name, which for R.id.dark_theme ends in
    // "id/dark_theme", so the message names the missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with an absent
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
