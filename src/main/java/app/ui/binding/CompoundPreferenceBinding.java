/*
 * Binds a preference row layout whose root LinearLayout also serves as its content layout,
 * exposing title and summary TextViews alongside it. bind casts the root first, then looks up
 * summary and title by id. A missing one ends the search and produces a NullPointerException
 * carrying its resource name. inflate only creates the view tree and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;

/**
 * ViewBinding for R.layout.compound_view_preference
 */
public final class CompoundPreferenceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Same object as root, because bind assigns both from the one cast of the root view.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView titleText;

  public CompoundPreferenceBinding(@NonNull LinearLayout root, @NonNull LinearLayout contentLayout,
      @NonNull TextView summaryText, @NonNull TextView titleText) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.summaryText = summaryText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CompoundPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is the inflated root. Adding to parent, when asked, is
    // done explicitly below.
    View view = inflater.inflate(R.layout.compound_view_preference, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static CompoundPreferenceBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out of the block with that view's id.
    int id;
    missingId: {
      // This cast comes before every id lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before any missing-view check runs.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.summary;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new CompoundPreferenceBinding((LinearLayout) rootView, contentLayout, summaryText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
