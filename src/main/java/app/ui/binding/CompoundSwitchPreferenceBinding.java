/*
 * Binds a switch-preference row layout: a RelativeLayout that serves as both root and content
 * layout, two TextViews and a material switch. bind casts the root, then resolves summary, title
 * and widget by id in that order. It constructs the holder only when all three exist, and
 * otherwise throws a NullPointerException naming the first id not found. inflate creates the view
 * and routes it through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.solrilix.newsaggregatorwidget.R;

/**
 * ViewBinding for R.layout.compound_view_switch_preference
 */
public final class CompoundSwitchPreferenceBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  /**
   * Refers to the same RelativeLayout as root; both come from the single cast in bind.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final SwitchMaterial widgetSwitch;

  public CompoundSwitchPreferenceBinding(@NonNull RelativeLayout root,
      @NonNull RelativeLayout contentLayout, @NonNull TextView summaryText,
      @NonNull TextView titleText, @NonNull SwitchMaterial widgetSwitch) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.summaryText = summaryText;
    this.titleText = titleText;
    this.widgetSwitch = widgetSwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static CompoundSwitchPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.compound_view_switch_preference, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static CompoundSwitchPreferenceBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out of the block with that view's id.
    int id;
    missingId: {
      // Runs before the lookups, so a root of another type throws ClassCastException even if
      // summary, title and widget are all present.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.summary;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The result of findChildViewById is assigned to SwitchMaterial, so a view of another class
      // under the id widget fails here with ClassCastException rather than returning null.
      id = R.id.widget;
      SwitchMaterial widgetSwitch = ViewBindings.findChildViewById(rootView, id);
      if (widgetSwitch == null) {
        break missingId;
      }

      return new CompoundSwitchPreferenceBinding((RelativeLayout) rootView, contentLayout, summaryText, titleText, widgetSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
