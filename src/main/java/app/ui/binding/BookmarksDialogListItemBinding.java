/*
 * Binds the bookmarks_dialog_list_item layout: a RelativeLayout root holding a CardView, an
 * ImageButton, an ImageView and two TextViews. inflate creates the tree under a parent that may be
 * null, and bind resolves all five children, throwing on the first one it cannot find. There is no
 * one-argument inflate, so callers pass parent and attachToParent explicitly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;

public final class BookmarksDialogListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageButton checkbox;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView imageDescription;

  @NonNull
  public final TextView title;

  public BookmarksDialogListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardView, @NonNull ImageButton checkbox, @NonNull ImageView image,
      @NonNull TextView imageDescription, @NonNull TextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.checkbox = checkbox;
    this.image = image;
    this.imageDescription = imageDescription;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarksDialogListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater resolve the root's layout params; attaching is left to the
    // addView below.
    View root = inflater.inflate(R.layout.bookmarks_dialog_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarksDialogListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores the id before searching, so after a break id names the view that failed. If
    // checkbox and title are both absent, checkbox is reported because it is searched second and
    // ends the block.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.checkbox;
      ImageButton checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.image;
      // If an id occurs on several descendants, findChildViewById returns the first match it
      // reaches.
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageDescription;
      TextView imageDescription = ViewBindings.findChildViewById(rootView, id);
      if (imageDescription == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All five lookups succeeded, so every field passed here is non-null, matching the @NonNull
      // annotations.
      return new BookmarksDialogListItemBinding((RelativeLayout) rootView, cardView, checkbox, image,
          imageDescription, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
