/*
 * Binds one voice list item: a CardView root holding a single RadioButton found by R.id.radio.
 * inflate() inflates R.layout.voice_item and passes it to bind(). bind() throws a
 * NullPointerException naming R.id.radio when the button is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;

public final class VoiceItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final RadioButton radioButton;

  public VoiceItemBinding(@NonNull CardView rootView, @NonNull RadioButton radioButton) {
    this.rootView = rootView;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.voice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceItemBinding bind(@NonNull View rootView) {
    // With only one view to find, the check is done inline, without the labelled block the other
    // bindings in this package use.
    RadioButton radioButton = ViewBindings.findChildViewById(rootView, R.id.radio);
    if (radioButton == null) {
      String missingId = rootView.getResources().getResourceName(R.id.radio);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must itself be the CardView; a different root type throws a ClassCastException.
    return new VoiceItemBinding((CardView) rootView, radioButton);
  }
}
