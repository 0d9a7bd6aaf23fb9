/*
 * Binds the sync settings dialog: a LinearLayout holding two TextViews, settingsTitle and
 * settingsSummary, and three buttons found under apply_local_sync, apply_server_sync and
 * cancel_button. inflate() inflates R.layout.sync_settings_dialog, attaches it only when asked,
 * and hands the root to bind(). bind() must find all five children before it builds the binding. A
 * missing child makes bind() throw a NullPointerException whose message names that child's
 * resource id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;

public final class SyncSettingsDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found by R.id.apply_local_sync; the field name adds a Button suffix the id lacks, as
   * applyServerSyncButton does for apply_server_sync.
   */
  @NonNull
  public final Button applyLocalSyncButton;

  @NonNull
  public final Button applyServerSyncButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView settingsSummary;

  @NonNull
  public final TextView settingsTitle;

  public SyncSettingsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button applyLocalSyncButton, @NonNull Button applyServerSyncButton,
      @NonNull Button cancelButton, @NonNull TextView settingsSummary,
      @NonNull TextView settingsTitle) {
    this.rootView = rootView;
    this.applyLocalSyncButton = applyLocalSyncButton;
    this.applyServerSyncButton = applyServerSyncButton;
    this.cancelButton = cancelButton;
    this.settingsSummary = settingsSummary;
    this.settingsTitle = settingsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null when attachToParent is false, since the inflater then uses it only for
   * layout params; attaching requires a real parent.
   */
  @NonNull
  public static SyncSettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sync_settings_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncSettingsDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // The buttons are checked before the two TextViews, so a layout missing both a button and
      // the title reports the button.
      id = R.id.apply_local_sync;
      Button applyLocalSyncButton = ViewBindings.findChildViewById(rootView, id);
      if (applyLocalSyncButton == null) {
        break missingId;
      }

      id = R.id.apply_server_sync;
      Button applyServerSyncButton = ViewBindings.findChildViewById(rootView, id);
      if (applyServerSyncButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.settingsSummary;
      TextView settingsSummary = ViewBindings.findChildViewById(rootView, id);
      if (settingsSummary == null) {
        break missingId;
      }

      id = R.id.settingsTitle;
      TextView settingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsTitle == null) {
        break missingId;
      }

      return new SyncSettingsDialogBinding((LinearLayout) rootView, applyLocalSyncButton,
          applyServerSyncButton, cancelButton, settingsSummary, settingsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
