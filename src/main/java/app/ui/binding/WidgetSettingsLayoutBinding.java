/*
 * Binds the widget settings layout: a ConstraintLayout root holding a toolbar, a ScrollView, a
 * ListCompoundView named theme, ColorCompoundView and PreferenceCompoundView controls for widget,
 * title and meta fonts, a transparency control and a reset entry, eleven children in all.
 * inflate() inflates R.layout.widget_settings_layout unattached, adds it to parent only on
 * request, and hands it to bind(). bind() fetches the children in a fixed order and throws a
 * NullPointerException naming the first missing id, so a returned binding never has a null field.
 * It shares ids such as metaFontColor, titleFontSize and reset with the app settings layout, but
 * reads its own layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.ColorCompoundView;
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.ListCompoundView;
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.PreferenceCompoundView;

public final class WidgetSettingsLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ColorCompoundView metaFontColor;

  @NonNull
  public final PreferenceCompoundView metaFontSize;

  @NonNull
  public final PreferenceCompoundView reset;

  /**
   * findChildViewById searches the whole subtree below the root, so the other controls are still
   * found if they sit inside this ScrollView.
   */
  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final ListCompoundView theme;

  @NonNull
  public final ColorCompoundView titleFontColor;

  @NonNull
  public final PreferenceCompoundView titleFontSize;

  @NonNull
  public final Toolbar toolbar;

  /**
   * transparency shares the PreferenceCompoundView type with the three font-size views and reset,
   * so each of those five ids must keep pointing at the view meant for its own field.
   */
  @NonNull
  public final PreferenceCompoundView transparency;

  @NonNull
  public final ColorCompoundView widgetFontColor;

  @NonNull
  public final PreferenceCompoundView widgetFontSize;

  /**
   * Parameters follow the alphabetical order of the ids, matching the lookup order in bind(); all
   * are stored as given.
   */
  public WidgetSettingsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorCompoundView metaFontColor, @NonNull PreferenceCompoundView metaFontSize,
      @NonNull PreferenceCompoundView reset, @NonNull ScrollView scroll,
      @NonNull ListCompoundView theme, @NonNull ColorCompoundView titleFontColor,
      @NonNull PreferenceCompoundView titleFontSize, @NonNull Toolbar toolbar,
      @NonNull PreferenceCompoundView transparency,
      @NonNull ColorCompoundView widgetFontColor,
      @NonNull PreferenceCompoundView widgetFontSize) {
    this.rootView = rootView;
    this.metaFontColor = metaFontColor;
    this.metaFontSize = metaFontSize;
    this.reset = reset;
    this.scroll = scroll;
    this.theme = theme;
    this.titleFontColor = titleFontColor;
    this.titleFontSize = titleFontSize;
    this.toolbar = toolbar;
    this.transparency = transparency;
    this.widgetFontColor = widgetFontColor;
    this.widgetFontSize = widgetFontSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but not added to it, so the addView below is the only
    // attach.
    View root = inflater.inflate(R.layout.widget_settings_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSettingsLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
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

      id = R.id.reset;
      PreferenceCompoundView reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.theme;
      ListCompoundView theme = ViewBindings.findChildViewById(rootView, id);
      if (theme == null) {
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

      id = R.id.transparency;
      PreferenceCompoundView transparency = ViewBindings.findChildViewById(rootView, id);
      if (transparency == null) {
        break missingId;
      }

      id = R.id.widgetFontColor;
      ColorCompoundView widgetFontColor = ViewBindings.findChildViewById(rootView, id);
      if (widgetFontColor == null) {
        break missingId;
      }

      id = R.id.widgetFontSize;
      PreferenceCompoundView widgetFontSize = ViewBindings.findChildViewById(rootView, id);
      if (widgetFontSize == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeeded; the cast requires the root to be a
      // ConstraintLayout.
      return new WidgetSettingsLayoutBinding((ConstraintLayout) rootView, metaFontColor,
          metaFontSize, reset, scroll, theme, titleFontColor, titleFontSize, toolbar, transparency,
          widgetFontColor, widgetFontSize);
    }
    // For example, if widgetFontSize is the only missing view, the first ten lookups succeed, id
    // ends as R.id.widgetFontSize, and the message reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
