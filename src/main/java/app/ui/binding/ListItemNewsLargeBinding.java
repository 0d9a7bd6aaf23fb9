/*
 * Binds one large news list item: a thumbnail, a title, a news name, a date row with date, like
 * and view counters, and a text-to-speech area made of a frame, a view flipper and a button, all
 * under a ConstraintLayout root. inflate creates the item and passes its root to bind. bind
 * resolves all ten children by id and builds the binding only when each exists with its declared
 * class.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;

public final class ListItemNewsLargeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout, separate from rootView. Both have the same class, so only the id
   * tells them apart.
   */
  @NonNull
  public final ConstraintLayout dateLayout;

  /**
   * dateView, likeView and viewsView must be AppCompatTextView or a subclass. A view of another
   * class under these ids makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final AppCompatTextView dateView;

  @NonNull
  public final AppCompatTextView likeView;

  @NonNull
  public final TextView newsNameView;

  @NonNull
  public final ImageView thumbnailView;

  @NonNull
  public final TextView titleView;

  /**
   * Must be a ViewFlipper. Its type is checked through the assignment in bind, like the other
   * children.
   */
  @NonNull
  public final ViewFlipper ttsBackground;

  @NonNull
  public final ImageButton ttsButton;

  @NonNull
  public final FrameLayout ttsLayout;

  @NonNull
  public final AppCompatTextView viewsView;

  public ListItemNewsLargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dateLayout, @NonNull AppCompatTextView dateView,
      @NonNull AppCompatTextView likeView, @NonNull TextView newsNameView,
      @NonNull ImageView thumbnailView, @NonNull TextView titleView,
      @NonNull ViewFlipper ttsBackground, @NonNull ImageButton ttsButton,
      @NonNull FrameLayout ttsLayout, @NonNull AppCompatTextView viewsView) {
    this.rootView = rootView;
    this.dateLayout = dateLayout;
    this.dateView = dateView;
    this.likeView = likeView;
    this.newsNameView = newsNameView;
    this.thumbnailView = thumbnailView;
    this.titleView = titleView;
    this.ttsBackground = ttsBackground;
    this.ttsButton = ttsButton;
    this.ttsLayout = ttsLayout;
    this.viewsView = viewsView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNewsLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false. When a parent is given, it only shapes the layout params, and
    // attaching happens below only if attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_news_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNewsLargeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // Checks run from dateLayout through viewsView in the listed order. For example, if ttsButton
    // and viewsView are both absent, the exception names ttsButton.
    missingId: {
      id = R.id.dateLayout;
      ConstraintLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.dateView;
      AppCompatTextView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.likeView;
      AppCompatTextView likeView = ViewBindings.findChildViewById(rootView, id);
      if (likeView == null) {
        break missingId;
      }

      id = R.id.newsNameView;
      TextView newsNameView = ViewBindings.findChildViewById(rootView, id);
      if (newsNameView == null) {
        break missingId;
      }

      id = R.id.thumbnailView;
      ImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.ttsBackground;
      ViewFlipper ttsBackground = ViewBindings.findChildViewById(rootView, id);
      if (ttsBackground == null) {
        break missingId;
      }

      id = R.id.ttsButton;
      ImageButton ttsButton = ViewBindings.findChildViewById(rootView, id);
      if (ttsButton == null) {
        break missingId;
      }

      id = R.id.ttsLayout;
      FrameLayout ttsLayout = ViewBindings.findChildViewById(rootView, id);
      if (ttsLayout == null) {
        break missingId;
      }

      id = R.id.viewsView;
      AppCompatTextView viewsView = ViewBindings.findChildViewById(rootView, id);
      if (viewsView == null) {
        break missingId;
      }

      // The item root is cast to ConstraintLayout, so a list item layout with another root class
      // fails here after every child was found.
      return new ListItemNewsLargeBinding((ConstraintLayout) rootView, dateLayout, dateView,
          likeView, newsNameView, thumbnailView, titleView, ttsBackground, ttsButton, ttsLayout,
          viewsView);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
