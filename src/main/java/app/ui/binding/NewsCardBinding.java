/*
 * Binds a view tree whose root is a MaterialCardView holding a date TextView and a title_news
 * TextView. There is no inflate here: callers supply a view that is already built, and bind
 * returns the binding or throws naming the first of the two ids it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.solrilix.newsaggregatorwidget.R;

public final class NewsCardBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView titleNews;

  public NewsCardBinding(@NonNull MaterialCardView rootView, @NonNull TextView date,
      @NonNull TextView titleNews) {
    this.rootView = rootView;
    this.date = date;
    this.titleNews = titleNews;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.title_news;
      TextView titleNews = ViewBindings.findChildViewById(rootView, id);
      if (titleNews == null) {
        break missingId;
      }

      // The root cast happens only after both children are found, so a missing child is reported
      // before a wrong root type.
      return new NewsCardBinding((MaterialCardView) rootView, date, titleNews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
