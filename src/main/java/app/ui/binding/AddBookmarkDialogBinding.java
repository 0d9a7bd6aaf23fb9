/*
 * Wraps the add-bookmark dialog layout and gives typed, non-null access to its root
 * ConstraintLayout, add button, text input layout and title. inflate builds the view tree and
 * hands it to bind. bind looks up each child by id in a fixed order and constructs the holder only
 * when all are found. If one is absent, it throws a NullPointerException naming the first missing
 * id. Every field is final and set once in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.solrilix.newsaggregatorwidget.R;

/**
 * ViewBinding for R.layout.dialog_add_bookmark
 */
public final class AddBookmarkDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button addButton;

  @NonNull
  public final TextInputLayout editTextLayout;

  @NonNull
  public final TextView titleText;

  public AddBookmarkDialogBinding(@NonNull ConstraintLayout root, @NonNull Button addButton,
      @NonNull TextInputLayout editTextLayout, @NonNull TextView titleText) {
    this.root = root;
    this.addButton = addButton;
    this.editTextLayout = editTextLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AddBookmarkDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's own root and not the parent. A
    // non-null parent only supplies layout params, and attaching happens on the next lines when
    // requested.
    View view = inflater.inflate(R.layout.dialog_add_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static AddBookmarkDialogBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out of the block with that view's id.
    int id;
    missingId: {
      id = R.id.add_button;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.edit_text;
      TextInputLayout editTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (editTextLayout == null) {
        break missingId;
      }

      id = R.id.titleDialog;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new AddBookmarkDialogBinding((ConstraintLayout) rootView, addButton, editTextLayout, titleText);
    }
    // Turns the int id into its full name in package:type/entry form. For example, if edit_text
    // was the first view missing, the message ends with id/edit_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
