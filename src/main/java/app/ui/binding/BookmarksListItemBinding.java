/*
 * Binds the bookmarks_list_item layout: a RelativeLayout root with a CardView, two ImageViews and
 * two TextViews. bind checks the four looked-up children in order and throws on the first absent
 * one. The root is exposed twice, as rootView and as rootLayout, and both refer to the same
 * object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;

public final class BookmarksListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView imageDescription;

  /**
   * Same object as rootView; bind sets it from the root cast, not from a lookup.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView reorderView;

  @NonNull
  public final TextView title;

  public BookmarksListItemBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView image, @NonNull TextView imageDescription,
      @NonNull RelativeLayout rootLayout, @NonNull ImageView reorderView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.image = image;
    this.imageDescription = imageDescription;
    this.rootLayout = rootLayout;
    this.reorderView = reorderView;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarksListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.bookmarks_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarksListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageDescription;
      TextView imageDescription = ViewBindings.findChildViewById(rootView, id);
      if (imageDescription == null) {
        break missingId;
      }

      // The root itself serves as rootLayout, so no lookup or null check is needed. A root that is
      // not a RelativeLayout throws ClassCastException here, before reorder_view is searched.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // The id is written with an underscore while the field is camel case; bind maps
      // R.id.reorder_view onto reorderView.
      id = R.id.reorder_view;
      ImageView reorderView = ViewBindings.findChildViewById(rootView, id);
      if (reorderView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new BookmarksListItemBinding((RelativeLayout) rootView, cardView, image,
          imageDescription, rootLayout, reorderView, title);
    }
    // For example, if only title is missing, the earlier lookups pass, id is R.id.title, and the
    // message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
