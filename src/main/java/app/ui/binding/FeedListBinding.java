/*
 * Wraps the feed-list layout as a set of typed view references. inflate builds the view tree from
 * R.layout.fragment_feed_list and hands it to bind. bind looks up the six required children by id
 * and passes them to the constructor, together with the root cast to ConstraintLayout. The
 * resulting object holds only final references, so callers read views from its fields instead of
 * repeating id lookups. bind throws a NullPointerException naming the first absent id, so a layout
 * lacking any of the six views never yields a partly filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solrilix.newsaggregatorwidget.R;

public final class FeedListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView foundTextView;

  @NonNull
  public final RecyclerView newsFeedsRecycler;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final TextInputEditText search;

  @NonNull
  public final TextInputLayout searchEdit;

  public FeedListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView foundTextView, @NonNull RecyclerView newsFeedsRecycler,
      @NonNull ProgressBar progress, @NonNull RecyclerView resultList,
      @NonNull TextInputEditText search, @NonNull TextInputLayout searchEdit) {
    this.rootView = rootView;
    this.foundTextView = foundTextView;
    this.newsFeedsRecycler = newsFeedsRecycler;
    this.progress = progress;
    this.resultList = resultList;
    this.search = search;
    this.searchEdit = searchEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout parameters for
    // the root. Attaching is done separately below, so attachToParent true with a null parent
    // fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_feed_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.foundTextView;
      TextView foundTextView = ViewBindings.findChildViewById(rootView, id);
      if (foundTextView == null) {
        break missingId;
      }

      id = R.id.news_feeds_recycler;
      RecyclerView newsFeedsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (newsFeedsRecycler == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.resultList;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = R.id.search;
      TextInputEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_edit;
      TextInputLayout searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type raises
      // ClassCastException here, after all six child lookups have succeeded.
      return new FeedListBinding((ConstraintLayout) rootView, foundTextView, newsFeedsRecycler,
          progress, resultList, search, searchEdit);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form, so the
    // message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
