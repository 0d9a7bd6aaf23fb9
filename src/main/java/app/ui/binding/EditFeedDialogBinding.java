/*
 * Gives typed access to the feed-editing dialog layout: a LinearLayout root holding buttons, text
 * inputs, a checkbox, a progress bar and a title. inflate builds the view tree and passes it to
 * bind. bind resolves the eight children one after another and builds the holder only if none is
 * missing. The first absent id ends the lookups and is reported by name in a NullPointerException,
 * so views after it are never searched.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;

/**
 * ViewBinding for R.layout.dialog_edit_feed
 */
public final class EditFeedDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final CheckBox editReadNowCheckBox;

  @NonNull
  public final EditText nameEditText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Held as AutoCompleteTextView, so the view under search_edit must be of that class or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AutoCompleteTextView searchEdit;

  /**
   * Bound from the id text_clean_image_button.
   */
  @NonNull
  public final ImageButton clearTextButton;

  @NonNull
  public final TextView titleText;

  public EditFeedDialogBinding(@NonNull LinearLayout root, @NonNull Button applyButton,
      @NonNull Button cancelButton, @NonNull CheckBox editReadNowCheckBox,
      @NonNull EditText nameEditText, @NonNull ProgressBar progressBar,
      @NonNull AutoCompleteTextView searchEdit, @NonNull ImageButton clearTextButton,
      @NonNull TextView titleText) {
    this.root = root;
    this.applyButton = applyButton;
    this.cancelButton = cancelButton;
    this.editReadNowCheckBox = editReadNowCheckBox;
    this.nameEditText = nameEditText;
    this.progressBar = progressBar;
    this.searchEdit = searchEdit;
    this.clearTextButton = clearTextButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static EditFeedDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root itself. When attachToParent is
    // true the view is added to parent afterwards, which requires a non-null parent.
    View view = inflater.inflate(R.layout.dialog_edit_feed, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static EditFeedDialogBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out of the block with that view's id.
    int id;
    // The eight lookups run in field order. Example: with name_edit_text and title both absent,
    // the block breaks at name_edit_text, so the message names it and title is never searched.
    missingId: {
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

      id = R.id.edit_read_now;
      CheckBox editReadNowCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (editReadNowCheckBox == null) {
        break missingId;
      }

      id = R.id.name_edit_text;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_edit;
      AutoCompleteTextView searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.text_clean_image_button;
      ImageButton clearTextButton = ViewBindings.findChildViewById(rootView, id);
      if (clearTextButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null. The root cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new EditFeedDialogBinding((LinearLayout) rootView, applyButton, cancelButton, editReadNowCheckBox, nameEditText, progressBar, searchEdit, clearTextButton, titleText);
    }
    // getResourceName turns the int id into a full name such as package:id/apply_button, so the
    // exception shows a readable name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
