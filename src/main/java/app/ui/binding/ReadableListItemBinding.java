/*
 * Binds the list-row layout for a readable news item: a RelativeLayout root with a checkbox, name
 * and URL texts and a reorder image. Two inflate overloads create the view, the shorter one with
 * no parent, and both hand it to bind. bind resolves the four children by id and throws a
 * NullPointerException naming the first that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;

/**
 * ViewBinding for R.layout.readable_list_item
 */
public final class ReadableListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final CheckBox newsCheckBox;

  @NonNull
  public final TextView newsName;

  @NonNull
  public final TextView newsUrl;

  @NonNull
  public final ImageView reorderView;

  public ReadableListItemBinding(@NonNull RelativeLayout root, @NonNull CheckBox newsCheckBox,
      @NonNull TextView newsName, @NonNull TextView newsUrl, @NonNull ImageView reorderView) {
    this.root = root;
    this.newsCheckBox = newsCheckBox;
    this.newsName = newsName;
    this.newsUrl = newsUrl;
    this.reorderView = reorderView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Delegates with a null parent and false, so the row is not attached and no parent supplies
   * layout params for its root.
   */
  @NonNull
  public static ReadableListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadableListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent and attachToRoot false, the root gets layout params for that parent
    // but stays detached until the explicit addView below.
    View view = inflater.inflate(R.layout.readable_list_item, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ReadableListItemBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out of the block with that view's id.
    int id;
    // Lookup order is itemNewsChk, itemNewsName, itemNewsUrl, reorder_view, and only the first
    // missing one is reported.
    missingId: {
      id = R.id.itemNewsChk;
      CheckBox newsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (newsCheckBox == null) {
        break missingId;
      }

      id = R.id.itemNewsName;
      TextView newsName = ViewBindings.findChildViewById(rootView, id);
      if (newsName == null) {
        break missingId;
      }

      id = R.id.itemNewsUrl;
      TextView newsUrl = ViewBindings.findChildViewById(rootView, id);
      if (newsUrl == null) {
        break missingId;
      }

      id = R.id.reorder_view;
      ImageView reorderView = ViewBindings.findChildViewById(rootView, id);
      if (reorderView == null) {
        break missingId;
      }

      // Casting to RelativeLayout throws ClassCastException if the root is of another type.
      return new ReadableListItemBinding((RelativeLayout) rootView, newsCheckBox, newsName, newsUrl, reorderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
