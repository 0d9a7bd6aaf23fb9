/*
 * Binds a layout whose FrameLayout root holds a close ImageView and a PhotoView, the zoomable
 * image view from the PhotoView library. inflate builds it from
 * R.layout.fragment_news_detail_image and delegates to bind. bind requires both children and
 * otherwise throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.solrilix.newsaggregatorwidget.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NewsImageDetailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final PhotoView newsImageView;

  public NewsImageDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageClose,
      @NonNull PhotoView newsImageView) {
    this.rootView = rootView;
    this.imageClose = imageClose;
    this.newsImageView = newsImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. With attachToParent true and a null parent, addView below throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_news_detail_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsImageDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image_close;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.news_image_view;
      // The news detail layout uses the same id name for a plain ImageView. Here the result is
      // assigned to a PhotoView, so the view under this id in this layout must be a PhotoView, or
      // the assignment throws ClassCastException.
      PhotoView newsImageView = ViewBindings.findChildViewById(rootView, id);
      if (newsImageView == null) {
        break missingId;
      }

      return new NewsImageDetailBinding((FrameLayout) rootView, imageClose, newsImageView);
    }
    // Reached only by a break, so id is whichever of the two lookups returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
