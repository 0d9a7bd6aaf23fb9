/*
 * Binds the tts settings screen under a ConstraintLayout root: a ListCompoundView, two
 * SwitchPreferenceCompoundView controls, a RecyclerView found under R.id.voices, and a toolbar.
 * inflate() inflates R.layout.tts_settings_fragment without attaching it, adds it to parent if
 * asked, and passes it to bind(). bind() looks up the five children in order and throws a
 * NullPointerException naming the first missing id, so callers either get every field or no
 * binding at all.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.ListCompoundView;
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.SwitchPreferenceCompoundView;

public final class TtsSettingsFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Field names differ from the layout ids: pauseSetting reads R.id.pause, ttsSwitch reads
   * R.id.tts, ttsBackgroundSwitch reads R.id.ttsBackground and voicesRecyclerView reads
   * R.id.voices. Renaming an id in the layout means changing the lookup in bind(), not the field.
   */
  @NonNull
  public final ListCompoundView pauseSetting;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SwitchPreferenceCompoundView ttsSwitch;

  @NonNull
  public final SwitchPreferenceCompoundView ttsBackgroundSwitch;

  @NonNull
  public final RecyclerView voicesRecyclerView;

  public TtsSettingsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListCompoundView pauseSetting, @NonNull Toolbar toolbar,
      @NonNull SwitchPreferenceCompoundView ttsSwitch,
      @NonNull SwitchPreferenceCompoundView ttsBackgroundSwitch,
      @NonNull RecyclerView voicesRecyclerView) {
    this.rootView = rootView;
    this.pauseSetting = pauseSetting;
    this.toolbar = toolbar;
    this.ttsSwitch = ttsSwitch;
    this.ttsBackgroundSwitch = ttsBackgroundSwitch;
    this.voicesRecyclerView = voicesRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TtsSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tts_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TtsSettingsFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.pause;
      ListCompoundView pauseSetting = ViewBindings.findChildViewById(rootView, id);
      if (pauseSetting == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Both switches share the type SwitchPreferenceCompoundView, so swapping R.id.tts and
      // R.id.ttsBackground would still compile and bind each field to the other control.
      id = R.id.tts;
      SwitchPreferenceCompoundView ttsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ttsSwitch == null) {
        break missingId;
      }

      id = R.id.ttsBackground;
      SwitchPreferenceCompoundView ttsBackgroundSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ttsBackgroundSwitch == null) {
        break missingId;
      }

      id = R.id.voices;
      RecyclerView voicesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (voicesRecyclerView == null) {
        break missingId;
      }

      return new TtsSettingsFragmentBinding((ConstraintLayout) rootView, pauseSetting, toolbar,
          ttsSwitch, ttsBackgroundSwitch, voicesRecyclerView);
    }
    // For example, a layout without the voices list passes the first four lookups and fails on
    // R.id.voices, whose name then appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
