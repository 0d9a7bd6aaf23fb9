/*
 * Holds typed references to each view the news detail layout needs. These are the title, date and
 * description TextViews, two AppCompatTextViews, an image, a media ConstraintLayout, a YouTube
 * player view, a NestedScrollView, a navigation Button, and the three tts views. inflate builds
 * the tree from R.layout.fragment_news_details and passes it to bind, which resolves thirteen
 * children by id in a fixed order. Only when all of them are present does bind build the binding,
 * with the root cast to ConstraintLayout. Otherwise the first absent id ends the lookup with a
 * NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public final class NewsDetailsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final AppCompatTextView likeView;

  @NonNull
  public final ConstraintLayout mediaContainer;

  @NonNull
  public final Button navigationButton;

  @NonNull
  public final ImageView newsImageView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ViewFlipper ttsBackground;

  @NonNull
  public final ImageButton ttsButton;

  @NonNull
  public final FrameLayout ttsLayout;

  @NonNull
  public final AppCompatTextView viewsView;

  /**
   * YouTubePlayerView comes from the android-youtube-player library. This class only stores the
   * reference and performs no player setup or release.
   */
  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  /**
   * The fourteen parameters come in a fixed order, and several share a type (TextView,
   * AppCompatTextView, ConstraintLayout). Swapping two same-typed arguments still compiles but
   * puts views in the wrong fields; bind passes them in declaration order.
   */
  public NewsDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateTextView, @NonNull TextView descriptionTextView,
      @NonNull AppCompatTextView likeView, @NonNull ConstraintLayout mediaContainer,
      @NonNull Button navigationButton, @NonNull ImageView newsImageView,
      @NonNull NestedScrollView scrollView, @NonNull TextView titleTextView,
      @NonNull ViewFlipper ttsBackground, @NonNull ImageButton ttsButton,
      @NonNull FrameLayout ttsLayout, @NonNull AppCompatTextView viewsView,
      @NonNull YouTubePlayerView youtubePlayerView) {
    this.rootView = rootView;
    this.dateTextView = dateTextView;
    this.descriptionTextView = descriptionTextView;
    this.likeView = likeView;
    this.mediaContainer = mediaContainer;
    this.navigationButton = navigationButton;
    this.newsImageView = newsImageView;
    this.scrollView = scrollView;
    this.titleTextView = titleTextView;
    this.ttsBackground = ttsBackground;
    this.ttsButton = ttsButton;
    this.ttsLayout = ttsLayout;
    this.viewsView = viewsView;
    this.youtubePlayerView = youtubePlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout parameters here. A null parent combined
    // with attachToParent true throws at addView below.
    View root = inflater.inflate(R.layout.fragment_news_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.date_text_view;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.likeView;
      AppCompatTextView likeView = ViewBindings.findChildViewById(rootView, id);
      if (likeView == null) {
        break missingId;
      }

      id = R.id.media_container;
      // mediaContainer has the same type as the root, but it is a separate view found by its own
      // id and kept in its own field.
      ConstraintLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      id = R.id.navigation_button;
      Button navigationButton = ViewBindings.findChildViewById(rootView, id);
      if (navigationButton == null) {
        break missingId;
      }

      id = R.id.news_image_view;
      ImageView newsImageView = ViewBindings.findChildViewById(rootView, id);
      if (newsImageView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tts_background;
      ViewFlipper ttsBackground = ViewBindings.findChildViewById(rootView, id);
      if (ttsBackground == null) {
        break missingId;
      }

      id = R.id.tts_button;
      ImageButton ttsButton = ViewBindings.findChildViewById(rootView, id);
      if (ttsButton == null) {
        break missingId;
      }

      id = R.id.tts_layout;
      FrameLayout ttsLayout = ViewBindings.findChildViewById(rootView, id);
      if (ttsLayout == null) {
        break missingId;
      }

      id = R.id.viewsView;
      AppCompatTextView viewsView = ViewBindings.findChildViewById(rootView, id);
      if (viewsView == null) {
        break missingId;
      }

      id = R.id.youtube_player_view;
      YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerView == null) {
        break missingId;
      }

      // All thirteen references are non-null at this point. The cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new NewsDetailsBinding((ConstraintLayout) rootView, dateTextView, descriptionTextView,
          likeView, mediaContainer, navigationButton, newsImageView, scrollView, titleTextView,
          ttsBackground, ttsButton, ttsLayout, viewsView, youtubePlayerView);
    }
    // For example, with title_text_view absent, the checks for date, description, likeView,
    // media_container, navigation_button, news_image_view and scroll_view pass. id is then set to
    // R.id.title_text_view, the break jumps here, and the tts and later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
