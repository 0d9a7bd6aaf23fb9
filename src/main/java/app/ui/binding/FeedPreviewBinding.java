/*
 * Wraps the feed preview layout: a ConstraintLayout root with a checkbox, error and body text, a
 * guideline, an image, a preview RecyclerView, a progress bar and a title. This class builds only
 * through bind, so callers must already hold an inflated view of this layout. bind resolves each
 * id in sequence and constructs the holder only when all eight are present. The first absent one
 * is named in a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;

/**
 * ViewBinding for a feed preview layout.
 */
public final class FeedPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatCheckBox addFeedCheckBox;

  /**
   * Bound from the id error_load_preview.
   */
  @NonNull
  public final TextView errorText;

  /**
   * A Guideline is a child view of the ConstraintLayout, so it is found by id like the visible
   * views and must be present for bind to succeed.
   */
  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final RecyclerView previewRecycler;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView previewText;

  @NonNull
  public final TextView titleText;

  public FeedPreviewBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatCheckBox addFeedCheckBox, @NonNull TextView errorText,
      @NonNull Guideline startGuideline, @NonNull ImageView previewImage,
      @NonNull RecyclerView previewRecycler, @NonNull ProgressBar progressBar,
      @NonNull TextView previewText, @NonNull TextView titleText) {
    this.root = root;
    this.addFeedCheckBox = addFeedCheckBox;
    this.errorText = errorText;
    this.startGuideline = startGuideline;
    this.previewImage = previewImage;
    this.previewRecycler = previewRecycler;
    this.progressBar = progressBar;
    this.previewText = previewText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * The only entry point of this class. rootView must be the root of the inflated layout, since
   * the lookups run beneath it and it is cast to ConstraintLayout.
   */
  @NonNull
  public static FeedPreviewBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out of the block with that view's id.
    int id;
    missingId: {
      id = R.id.add_feed_checkbox;
      AppCompatCheckBox addFeedCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (addFeedCheckBox == null) {
        break missingId;
      }

      id = R.id.error_load_preview;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.preview_feed_recycler;
      RecyclerView previewRecycler = ViewBindings.findChildViewById(rootView, id);
      if (previewRecycler == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The layout's text view uses the id "text".
      id = R.id.text;
      TextView previewText = ViewBindings.findChildViewById(rootView, id);
      if (previewText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast happens last, so a wrong root type surfaces as ClassCastException only after
      // every id was found.
      return new FeedPreviewBinding((ConstraintLayout) rootView, addFeedCheckBox, errorText, startGuideline, previewImage, previewRecycler, progressBar, previewText, titleText);
    }
    // Example: if progress is the first absent view, the block stops there and the message ends
    // with id/progress, leaving text and title unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
