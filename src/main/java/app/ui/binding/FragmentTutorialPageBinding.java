/*
 * Binds one page of the tutorial: a bottom guideline, an image and a title text under a
 * ConstraintLayout root. inflate makes the tree and delegates to bind. bind requires all three
 * children and fails with the name of the first absent one, so a returned binding always has every
 * field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;

public final class FragmentTutorialPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Guideline is a ConstraintLayout helper view. It is still required, so a page layout without
   * guideline_bottom cannot be bound.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final ImageView imageTutorial;

  @NonNull
  public final TextView titleTutorial;

  public FragmentTutorialPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineBottom, @NonNull ImageView imageTutorial,
      @NonNull TextView titleTutorial) {
    this.rootView = rootView;
    this.guidelineBottom = guidelineBottom;
    this.imageTutorial = imageTutorial;
    this.titleTutorial = titleTutorial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. attachToParent controls whether addView then attaches it, and a true
    // value needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tutorial_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialPageBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // Checked in the order guideline_bottom, image_tutorial, title_tutorial. The first one missing
    // stops the rest.
    missingId: {
      id = R.id.guideline_bottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.image_tutorial;
      ImageView imageTutorial = ViewBindings.findChildViewById(rootView, id);
      if (imageTutorial == null) {
        break missingId;
      }

      id = R.id.title_tutorial;
      TextView titleTutorial = ViewBindings.findChildViewById(rootView, id);
      if (titleTutorial == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a page layout with another root class throws
      // ClassCastException here.
      return new FragmentTutorialPageBinding((ConstraintLayout) rootView, guidelineBottom,
          imageTutorial, titleTutorial);
    }
    // Reports the missing child by resource name instead of by raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
