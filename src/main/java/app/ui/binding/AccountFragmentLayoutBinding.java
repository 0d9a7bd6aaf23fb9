/*
 * Gives typed access to the nine child views of the account screen under a ConstraintLayout root:
 * toolbar, account row, icon, title, summary, login-or-exit text, divider, sync switch and sync
 * hint. inflate creates the layout and hands its root to bind. bind resolves each child by id and
 * either returns a complete binding or throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;

public final class AccountFragmentLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout accountLayout;

  /**
   * Declared as a plain View, so any view class carrying this id satisfies the lookup in bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView loginOrExit;

  @NonNull
  public final TextView summary;

  /**
   * Must be a SwitchCompat or a subclass. A view of another class under this id makes the
   * assignment in bind throw ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final SwitchCompat sync;

  @NonNull
  public final TextView syncHint;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  public AccountFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout accountLayout, @NonNull View divider, @NonNull ImageView icon,
      @NonNull TextView loginOrExit, @NonNull TextView summary, @NonNull SwitchCompat sync,
      @NonNull TextView syncHint, @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.accountLayout = accountLayout;
    this.divider = divider;
    this.icon = icon;
    this.loginOrExit = loginOrExit;
    this.summary = summary;
    this.sync = sync;
    this.syncHint = syncHint;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attaching happens separately below and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.account_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountFragmentLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // Lookups run in declaration order from accountLayout to toolbar. When several children are
    // absent, the exception names the earliest one in that order.
    missingId: {
      id = R.id.accountLayout;
      LinearLayout accountLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.loginOrExit;
      TextView loginOrExit = ViewBindings.findChildViewById(rootView, id);
      if (loginOrExit == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.sync;
      SwitchCompat sync = ViewBindings.findChildViewById(rootView, id);
      if (sync == null) {
        break missingId;
      }

      id = R.id.syncHint;
      TextView syncHint = ViewBindings.findChildViewById(rootView, id);
      if (syncHint == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast, not searched, so it must itself be a ConstraintLayout. The children are
      // found beneath it.
      return new AccountFragmentLayoutBinding((ConstraintLayout) rootView, accountLayout, divider,
          icon, loginOrExit, summary, sync, syncHint, title, toolbar);
    }
    // Builds the error text from the resource name of the id that was not found, for example a
    // name ending in id/divider when only the divider is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
