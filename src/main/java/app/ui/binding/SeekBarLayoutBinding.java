/*
 * Binds a slider settings layout: a LinearLayout root holding min and max labels, a save button, a
 * material Slider and a title. inflate creates the tree and passes it to bind. bind finds the five
 * children by id one after another, and all must exist for the holder to be built. The first
 * absent id is named in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;
import com.solrilix.newsaggregatorwidget.R;

/**
 * ViewBinding for R.layout.seek_bar_layout
 */
public final class SeekBarLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView maxLabel;

  @NonNull
  public final TextView minLabel;

  @NonNull
  public final Button saveButton;

  /**
   * Bound from the id sb_transparent and typed as a material Slider, so a view of any other class
   * under that id makes bind throw ClassCastException.
   */
  @NonNull
  public final Slider transparencySlider;

  @NonNull
  public final TextView settingsTitle;

  public SeekBarLayoutBinding(@NonNull LinearLayout root, @NonNull TextView maxLabel,
      @NonNull TextView minLabel, @NonNull Button saveButton, @NonNull Slider transparencySlider,
      @NonNull TextView settingsTitle) {
    this.root = root;
    this.maxLabel = maxLabel;
    this.minLabel = minLabel;
    this.saveButton = saveButton;
    this.transparencySlider = transparencySlider;
    this.settingsTitle = settingsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SeekBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root. It joins parent only through
    // the addView below.
    View view = inflater.inflate(R.layout.seek_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static SeekBarLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out of the block with that view's id.
    int id;
    // Order is maxLabel, minLabel, save_button, sb_transparent, settingsTitle. For example, with
    // only settingsTitle missing, four lookups succeed and the fifth reports it.
    missingId: {
      id = R.id.maxLabel;
      TextView maxLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxLabel == null) {
        break missingId;
      }

      id = R.id.minLabel;
      TextView minLabel = ViewBindings.findChildViewById(rootView, id);
      if (minLabel == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.sb_transparent;
      Slider transparencySlider = ViewBindings.findChildViewById(rootView, id);
      if (transparencySlider == null) {
        break missingId;
      }

      id = R.id.settingsTitle;
      TextView settingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout happens after all five lookups, so a wrong root type raises
      // ClassCastException only when every child was found.
      return new SeekBarLayoutBinding((LinearLayout) rootView, maxLabel, minLabel, saveButton, transparencySlider, settingsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
