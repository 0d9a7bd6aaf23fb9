/*
 * Binds the region choice screen: a done button, a logo, a preview frame, a region list, a search
 * text field with its surrounding TextInputLayout, and a toolbar, all under a ConstraintLayout
 * root. inflate() builds R.layout.fragment_choose_region without attaching it, adds it to parent
 * if asked, and delegates to bind(). bind() fetches the seven children in a fixed order and throws
 * a NullPointerException naming the first absent id, so a returned binding always has every field
 * set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solrilix.newsaggregatorwidget.R;

public final class FragmentChooseRegionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FrameLayout preview;

  @NonNull
  public final RecyclerView regionList;

  /**
   * The editable field held inside searchEdit; both are required, and bind() looks up this one, by
   * R.id.search, before its layout, by R.id.search_edit.
   */
  @NonNull
  public final TextInputEditText search;

  @NonNull
  public final TextInputLayout searchEdit;

  @NonNull
  public final Toolbar toolbar;

  public FragmentChooseRegionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button doneButton, @NonNull ImageView logo, @NonNull FrameLayout preview,
      @NonNull RecyclerView regionList, @NonNull TextInputEditText search,
      @NonNull TextInputLayout searchEdit, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.logo = logo;
    this.preview = preview;
    this.regionList = regionList;
    this.search = search;
    this.searchEdit = searchEdit;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_choose_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseRegionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.preview;
      FrameLayout preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.region_list;
      RecyclerView regionList = ViewBindings.findChildViewById(rootView, id);
      if (regionList == null) {
        break missingId;
      }

      id = R.id.search;
      // TextInputEditText and TextInputLayout come from the Material components library; a plain
      // EditText under R.id.search would fail this typed assignment with a ClassCastException.
      TextInputEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_edit;
      TextInputLayout searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentChooseRegionBinding((ConstraintLayout) rootView, doneButton, logo,
          preview, regionList, search, searchEdit, toolbar);
    }
    // For example, a layout lacking preview stops the block after done_button and logo were found,
    // and the message then names the preview id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
