/*
 * Binds the question_settings_dialog layout: a LinearLayout root holding apply and cancel Buttons
 * plus a title TextView and a summary TextView. inflate builds and optionally attaches the tree,
 * then bind finds the four children in order. bind either returns the binding or throws naming the
 * first absent id. Behavior is attached through the public button fields; this class only holds
 * references.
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

public final class QuestionSettingsDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView settingsSummary;

  @NonNull
  public final TextView settingsTitle;

  public QuestionSettingsDialogBinding(@NonNull LinearLayout rootView, @NonNull Button applyButton,
      @NonNull Button cancelButton, @NonNull TextView settingsSummary,
      @NonNull TextView settingsTitle) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.cancelButton = cancelButton;
    this.settingsSummary = settingsSummary;
    this.settingsTitle = settingsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionSettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the layout's own root; the optional
    // attach is done with addView below.
    View root = inflater.inflate(R.layout.question_settings_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionSettingsDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The id is snake case (apply_button) while the field is applyButton; the same holds for
      // cancel_button.
      id = R.id.apply_button;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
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

      // The arguments must follow the constructor order: applyButton, cancelButton,
      // settingsSummary, settingsTitle. Swapping the two Buttons or the two TextViews would still
      // compile.
      return new QuestionSettingsDialogBinding((LinearLayout) rootView, applyButton, cancelButton,
          settingsSummary, settingsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
