/*
 * Binds a search-results dropdown entry: a LinearLayout root with a delete ImageButton, a history
 * ImageView and a result TextView. inflate creates the entry and delegates to bind. bind resolves
 * delete_button, history and result_text_view in that order and returns the holder only when all
 * exist. Otherwise it throws a NullPointerException naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;

/**
 * ViewBinding for R.layout.search_results_dropdown_item
 */
public final class SearchResultsDropdownItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageButton deleteButton;

  /**
   * Bound from the id history.
   */
  @NonNull
  public final ImageView historyIcon;

  @NonNull
  public final TextView resultText;

  public SearchResultsDropdownItemBinding(@NonNull LinearLayout root,
      @NonNull ImageButton deleteButton, @NonNull ImageView historyIcon,
      @NonNull TextView resultText) {
    this.root = root;
    this.deleteButton = deleteButton;
    this.historyIcon = historyIcon;
    this.resultText = resultText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SearchResultsDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false gives the entry layout params for that parent,
    // yet returns the entry itself rather than the parent.
    View view = inflater.inflate(R.layout.search_results_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static SearchResultsDropdownItemBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out of the block with that view's id.
    int id;
    // With history and result_text_view both missing, the break occurs at history, so only that id
    // is reported.
    missingId: {
      id = R.id.delete_button;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.history;
      ImageView historyIcon = ViewBindings.findChildViewById(rootView, id);
      if (historyIcon == null) {
        break missingId;
      }

      id = R.id.result_text_view;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the entry's root is not a LinearLayout.
      return new SearchResultsDropdownItemBinding((LinearLayout) rootView, deleteButton, historyIcon, resultText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
