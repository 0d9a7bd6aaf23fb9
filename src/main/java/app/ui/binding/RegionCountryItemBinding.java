/*
 * Binds a region or country row layout, exposing a ConstraintLayout root, a checkbox and a name
 * TextView. inflate builds the row and routes it through bind. bind looks up check_mark and then
 * region_name, and constructs the holder only when both are found. A missing one yields a
 * NullPointerException that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;

/**
 * ViewBinding for R.layout.region_country_item
 */
public final class RegionCountryItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CheckBox checkMark;

  @NonNull
  public final TextView regionName;

  public RegionCountryItemBinding(@NonNull ConstraintLayout root, @NonNull CheckBox checkMark,
      @NonNull TextView regionName) {
    this.root = root;
    this.checkMark = checkMark;
    this.regionName = regionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RegionCountryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the row root. It is added to parent only when
    // attachToParent is true.
    View view = inflater.inflate(R.layout.region_country_item, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static RegionCountryItemBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out of the block with that view's id.
    int id;
    // Example: a row with region_name but no check_mark breaks on the first lookup, and the
    // message ends with id/check_mark.
    missingId: {
      id = R.id.check_mark;
      CheckBox checkMark = ViewBindings.findChildViewById(rootView, id);
      if (checkMark == null) {
        break missingId;
      }

      id = R.id.region_name;
      TextView regionName = ViewBindings.findChildViewById(rootView, id);
      if (regionName == null) {
        break missingId;
      }

      // Throws ClassCastException here if the row root is not a ConstraintLayout.
      return new RegionCountryItemBinding((ConstraintLayout) rootView, checkMark, regionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
