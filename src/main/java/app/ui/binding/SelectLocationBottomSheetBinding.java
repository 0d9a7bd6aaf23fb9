/*
 * Binds a bottom sheet that prompts for a location: a ConstraintLayout root with two buttons, an
 * info text, a load-feeds checkbox and a prompt text. inflate creates the sheet's view tree and
 * hands it to bind, which resolves each child by id in a fixed order. The holder is built only
 * when all five are present. Otherwise a NullPointerException names the first id not found, and
 * the views after it are never searched.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;

/**
 * ViewBinding for R.layout.select_location_bottom_sheet_dialog
 */
public final class SelectLocationBottomSheetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button goToSettingsButton;

  /**
   * Bound from the id info_text_view.
   */
  @NonNull
  public final TextView infoText;

  @NonNull
  public final CheckBox loadFeedsCheckBox;

  @NonNull
  public final Button remindLaterButton;

  /**
   * Bound from the id specify_region_text_view.
   */
  @NonNull
  public final TextView specifyRegionText;

  public SelectLocationBottomSheetBinding(@NonNull ConstraintLayout root,
      @NonNull Button goToSettingsButton, @NonNull TextView infoText,
      @NonNull CheckBox loadFeedsCheckBox, @NonNull Button remindLaterButton,
      @NonNull TextView specifyRegionText) {
    this.root = root;
    this.goToSettingsButton = goToSettingsButton;
    this.infoText = infoText;
    this.loadFeedsCheckBox = loadFeedsCheckBox;
    this.remindLaterButton = remindLaterButton;
    this.specifyRegionText = specifyRegionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SelectLocationBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the sheet root is returned rather than parent. parent
    // may be null when attachToParent is false.
    View view = inflater.inflate(R.layout.select_location_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static SelectLocationBottomSheetBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out of the block with that view's id.
    int id;
    // Example: a layout lacking load_feeds_checkbox passes the first two lookups, breaks at the
    // third, and the message ends with id/load_feeds_checkbox.
    missingId: {
      id = R.id.go_to_settings_button;
      Button goToSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (goToSettingsButton == null) {
        break missingId;
      }

      id = R.id.info_text_view;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.load_feeds_checkbox;
      CheckBox loadFeedsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (loadFeedsCheckBox == null) {
        break missingId;
      }

      id = R.id.remind_later_button;
      Button remindLaterButton = ViewBindings.findChildViewById(rootView, id);
      if (remindLaterButton == null) {
        break missingId;
      }

      id = R.id.specify_region_text_view;
      TextView specifyRegionText = ViewBindings.findChildViewById(rootView, id);
      if (specifyRegionText == null) {
        break missingId;
      }

      return new SelectLocationBottomSheetBinding((ConstraintLayout) rootView, goToSettingsButton, infoText, loadFeedsCheckBox, remindLaterButton, specifyRegionText);
    }
    // Reached only through a break, so id holds the last id assigned, which is the one whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
