/*
 * Binds the readable news list screen: a RelativeLayout root holding a RecyclerView and an
 * appcompat Toolbar. inflate creates the tree and defers to bind. bind finds group_list and then
 * toolbar, and builds the holder only when both exist. Otherwise it throws a NullPointerException
 * with the name of the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;

/**
 * ViewBinding for R.layout.readable_news_list
 */
public final class ReadableNewsListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RecyclerView groupList;

  /**
   * Typed as the appcompat Toolbar, so the view under the id toolbar must be that class or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  public ReadableNewsListBinding(@NonNull RelativeLayout root, @NonNull RecyclerView groupList,
      @NonNull Toolbar toolbar) {
    this.root = root;
    this.groupList = groupList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ReadableNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.readable_news_list, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ReadableNewsListBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out of the block with that view's id.
    int id;
    // If both views are missing, the message names group_list because it is checked first.
    missingId: {
      id = R.id.group_list;
      RecyclerView groupList = ViewBindings.findChildViewById(rootView, id);
      if (groupList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after both lookups.
      return new ReadableNewsListBinding((RelativeLayout) rootView, groupList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
