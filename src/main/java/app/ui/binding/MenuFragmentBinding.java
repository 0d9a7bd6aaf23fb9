/*
 * Gives typed access to every view the menu screen needs, so callers use fields instead of
 * repeated lookups. Construction goes through inflate, which builds the layout from
 * R.layout.menu_fragment_layout and hands the new root to bind, or through bind directly when the
 * view tree already exists. bind looks up each required ID under the root in a fixed order. Only
 * when all of them are present does it pass the views to the constructor, which stores them in
 * public final fields. If an ID is absent, no binding is created and a NullPointerException names
 * the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;

/**
 * View binding for {@code menu_fragment_layout.xml}.
 */
public final class MenuFragmentBinding implements ViewBinding {

  /**
   * The view that bind was given, narrowed to ConstraintLayout by a cast in bind. getRoot returns
   * this exact object, so callers hand it to a container or fragment as the screen's top-level
   * view.
   */
  public final ConstraintLayout rootView;

  /**
   * Each child field is non-null when the binding comes from bind, because bind throws before
   * construction if any lookup returns null. The declared type is enforced at the lookup site. If
   * the layout put, say, an ImageView under this ID, the assignment in bind would throw
   * ClassCastException.
   */
  public final TextView aboutLabel;

  public final LinearLayout aboutLayout;

  public final LinearLayout accountDeleteLayout;

  public final LinearLayout appLayout;

  /**
   * Dividers are typed as plain View, so bind accepts any view class at these IDs. Changing a
   * divider's class in the layout cannot break binding, unlike the TextView and ImageView fields.
   */
  public final View dividerAfterGeneral;

  public final View dividerAfterInstruction;

  public final View dividerAfterPrivacyPolicy;

  public final View dividerAfterProfile;

  /**
   * The suffixes About, AccountDelete, App, Feedback, Feeds, Instruction, Location, PrivacyPolicy,
   * Profile, Rate, Subscription, Tts and Widget each have a layout, icon, title and summary field.
   * bind looks up each of these four by its own ID, so no field is derived from another and each
   * must exist in the layout.
   */
  public final LinearLayout feedbackLayout;

  public final LinearLayout feedsLayout;

  public final TextView generalLabel;

  public final ImageView iconAbout;

  public final ImageView iconAccountDelete;

  public final ImageView iconApp;

  public final ImageView iconFeedback;

  public final ImageView iconFeeds;

  public final ImageView iconInstruction;

  public final ImageView iconLocation;

  public final ImageView iconPrivacyPolicy;

  public final ImageView iconProfile;

  public final ImageView iconRate;

  public final ImageView iconSubscription;

  public final ImageView iconTts;

  public final ImageView iconWidget;

  public final TextView instructionLabel;

  public final LinearLayout instructionLayout;

  public final LinearLayout locationLayout;

  public final LinearLayout privacyPolicyLayout;

  public final TextView profileLabel;

  public final LinearLayout profileLayout;

  public final LinearLayout rateLayout;

  /**
   * A ScrollView at this ID. Views nested inside it are still found by the other lookups, because
   * the search descends through each child of the root.
   */
  public final ScrollView scroll;

  public final TextView subscriptionLabel;

  public final LinearLayout subscriptionLayout;

  public final TextView summaryAbout;

  public final TextView summaryAccountDelete;

  public final TextView summaryApp;

  public final TextView summaryFeedback;

  public final TextView summaryFeeds;

  public final TextView summaryInstruction;

  public final TextView summaryLocation;

  public final TextView summaryPrivacyPolicy;

  public final TextView summaryProfile;

  public final TextView summaryRate;

  public final TextView summarySubscription;

  public final TextView summaryTts;

  public final TextView summaryWidget;

  public final TextView titleAbout;

  public final TextView titleAccountDelete;

  public final TextView titleApp;

  public final TextView titleFeedback;

  public final TextView titleFeeds;

  public final TextView titleInstruction;

  public final TextView titleLocation;

  public final TextView titlePrivacyPolicy;

  public final TextView titleProfile;

  public final TextView titleRate;

  public final TextView titleSubscription;

  public final TextView titleTts;

  public final TextView titleWidget;

  /**
   * The androidx.appcompat Toolbar class, not the platform android.widget.Toolbar. The layout must
   * declare this class at R.id.toolbar, or the assignment in bind throws ClassCastException.
   */
  public final Toolbar toolbar;

  public final LinearLayout ttsLayout;

  public final LinearLayout widgetLayout;

  /**
   * Only assigns, with no null or type checks. bind calls it only after every lookup has
   * succeeded. A caller that invokes it directly gets no such guarantee. Many parameters share a
   * type, so two TextView arguments swapped in the call in bind would still compile but would bind
   * the wrong views. The argument order there must match this parameter list exactly.
   */
  public MenuFragmentBinding(ConstraintLayout rootView,
      TextView aboutLabel,
      LinearLayout aboutLayout,
      LinearLayout accountDeleteLayout,
      LinearLayout appLayout,
      View dividerAfterGeneral,
      View dividerAfterInstruction,
      View dividerAfterPrivacyPolicy,
      View dividerAfterProfile,
      LinearLayout feedbackLayout,
      LinearLayout feedsLayout,
      TextView generalLabel,
      ImageView iconAbout,
      ImageView iconAccountDelete,
      ImageView iconApp,
      ImageView iconFeedback,
      ImageView iconFeeds,
      ImageView iconInstruction,
      ImageView iconLocation,
      ImageView iconPrivacyPolicy,
      ImageView iconProfile,
      ImageView iconRate,
      ImageView iconSubscription,
      ImageView iconTts,
      ImageView iconWidget,
      TextView instructionLabel,
      LinearLayout instructionLayout,
      LinearLayout locationLayout,
      LinearLayout privacyPolicyLayout,
      TextView profileLabel,
      LinearLayout profileLayout,
      LinearLayout rateLayout,
      ScrollView scroll,
      TextView subscriptionLabel,
      LinearLayout subscriptionLayout,
      TextView summaryAbout,
      TextView summaryAccountDelete,
      TextView summaryApp,
      TextView summaryFeedback,
      TextView summaryFeeds,
      TextView summaryInstruction,
      TextView summaryLocation,
      TextView summaryPrivacyPolicy,
      TextView summaryProfile,
      TextView summaryRate,
      TextView summarySubscription,
      TextView summaryTts,
      TextView summaryWidget,
      TextView titleAbout,
      TextView titleAccountDelete,
      TextView titleApp,
      TextView titleFeedback,
      TextView titleFeeds,
      TextView titleInstruction,
      TextView titleLocation,
      TextView titlePrivacyPolicy,
      TextView titleProfile,
      TextView titleRate,
      TextView titleSubscription,
      TextView titleTts,
      TextView titleWidget,
      Toolbar toolbar,
      LinearLayout ttsLayout,
      LinearLayout widgetLayout) {
    this.rootView = rootView;
    this.aboutLabel = aboutLabel;
    this.aboutLayout = aboutLayout;
    this.accountDeleteLayout = accountDeleteLayout;
    this.appLayout = appLayout;
    this.dividerAfterGeneral = dividerAfterGeneral;
    this.dividerAfterInstruction = dividerAfterInstruction;
    this.dividerAfterPrivacyPolicy = dividerAfterPrivacyPolicy;
    this.dividerAfterProfile = dividerAfterProfile;
    this.feedbackLayout = feedbackLayout;
    this.feedsLayout = feedsLayout;
    this.generalLabel = generalLabel;
    this.iconAbout = iconAbout;
    this.iconAccountDelete = iconAccountDelete;
    this.iconApp = iconApp;
    this.iconFeedback = iconFeedback;
    this.iconFeeds = iconFeeds;
    this.iconInstruction = iconInstruction;
    this.iconLocation = iconLocation;
    this.iconPrivacyPolicy = iconPrivacyPolicy;
    this.iconProfile = iconProfile;
    this.iconRate = iconRate;
    this.iconSubscription = iconSubscription;
    this.iconTts = iconTts;
    this.iconWidget = iconWidget;
    this.instructionLabel = instructionLabel;
    this.instructionLayout = instructionLayout;
    this.locationLayout = locationLayout;
    this.privacyPolicyLayout = privacyPolicyLayout;
    this.profileLabel = profileLabel;
    this.profileLayout = profileLayout;
    this.rateLayout = rateLayout;
    this.scroll = scroll;
    this.subscriptionLabel = subscriptionLabel;
    this.subscriptionLayout = subscriptionLayout;
    this.summaryAbout = summaryAbout;
    this.summaryAccountDelete = summaryAccountDelete;
    this.summaryApp = summaryApp;
    this.summaryFeedback = summaryFeedback;
    this.summaryFeeds = summaryFeeds;
    this.summaryInstruction = summaryInstruction;
    this.summaryLocation = summaryLocation;
    this.summaryPrivacyPolicy = summaryPrivacyPolicy;
    this.summaryProfile = summaryProfile;
    this.summaryRate = summaryRate;
    this.summarySubscription = summarySubscription;
    this.summaryTts = summaryTts;
    this.summaryWidget = summaryWidget;
    this.titleAbout = titleAbout;
    this.titleAccountDelete = titleAccountDelete;
    this.titleApp = titleApp;
    this.titleFeedback = titleFeedback;
    this.titleFeeds = titleFeeds;
    this.titleInstruction = titleInstruction;
    this.titleLocation = titleLocation;
    this.titlePrivacyPolicy = titlePrivacyPolicy;
    this.titleProfile = titleProfile;
    this.titleRate = titleRate;
    this.titleSubscription = titleSubscription;
    this.titleTts = titleTts;
    this.titleWidget = titleWidget;
    this.toolbar = toolbar;
    this.ttsLayout = ttsLayout;
    this.widgetLayout = widgetLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Creates the menu view tree and binds it in one step. When attachToParent is true, parent must
   * be non-null, because it is dereferenced to add the view. When false, parent may be null, and
   * the root is returned unattached for the caller to place.
   */
  public static MenuFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, even when parent is given. LayoutInflater
    // still uses a non-null parent to build layout params for the new root, while attachment stays
    // under this method's control. Passing true here as well as calling addView below would try to
    // add the same view twice.
    View root = inflater.inflate(R.layout.menu_fragment_layout, parent, false);
    if (attachToParent) {
      // Attachment happens before bind runs. If a required ID turns out to be missing, bind throws
      // while the new root is already a child of parent.
      parent.addView(root);
    }
    // Returns whatever bind produces from the freshly inflated root, so inflate and bind share the
    // same missing-ID checks and the same exception.
    return bind(root);
  }

  /**
   * Builds a binding from an existing tree whose root must be a ConstraintLayout. Lookups run in
   * the order written below, and the first ID that cannot be found ends the search. For example,
   * if only R.id.toolbar were absent, every lookup before it would succeed, the toolbar lookup
   * would return null, and the method would throw without trying ttsLayout or widgetLayout.
   */
  public static MenuFragmentBinding bind(View rootView) {
    // Holds the ID of the lookup in progress. Each step assigns it before searching, so when a
    // step breaks out, id still names the view that was not found. The throw uses that value.
    int id;
    // A labeled block used as an early exit: break missingId jumps past the return to the error
    // path. The local String missingId declared after the block does not clash with this label,
    // because Java keeps labels and variables in separate namespaces.
    missingId: {
      id = R.id.aboutLabel;
      // ViewBindings.findChildViewById searches the root's descendants but not the root itself,
      // and returns null when rootView is not a ViewGroup. In that case this first lookup fails
      // and the method reports aboutLabel as missing. The result is cast to the variable's
      // declared type at this assignment.
      TextView aboutLabel = ViewBindings.findChildViewById(rootView, id);
      if (aboutLabel == null) {
        // Stops at the first absent view, leaving later variables unassigned. The compiler allows
        // this because they are only read on the path that reaches the constructor call.
        break missingId;
      }

      id = R.id.aboutLayout;
      LinearLayout aboutLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutLayout == null) {
        break missingId;
      }

      id = R.id.accountDeleteLayout;
      LinearLayout accountDeleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountDeleteLayout == null) {
        break missingId;
      }

      id = R.id.appLayout;
      LinearLayout appLayout = ViewBindings.findChildViewById(rootView, id);
      if (appLayout == null) {
        break missingId;
      }

      id = R.id.dividerAfterGeneral;
      View dividerAfterGeneral = ViewBindings.findChildViewById(rootView, id);
      if (dividerAfterGeneral == null) {
        break missingId;
      }

      id = R.id.dividerAfterInstruction;
      View dividerAfterInstruction = ViewBindings.findChildViewById(rootView, id);
      if (dividerAfterInstruction == null) {
        break missingId;
      }

      id = R.id.dividerAfterPrivacyPolicy;
      View dividerAfterPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (dividerAfterPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.dividerAfterProfile;
      View dividerAfterProfile = ViewBindings.findChildViewById(rootView, id);
      if (dividerAfterProfile == null) {
        break missingId;
      }

      id = R.id.feedbackLayout;
      LinearLayout feedbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.feedsLayout;
      LinearLayout feedsLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedsLayout == null) {
        break missingId;
      }

      id = R.id.generalLabel;
      TextView generalLabel = ViewBindings.findChildViewById(rootView, id);
      if (generalLabel == null) {
        break missingId;
      }

      id = R.id.iconAbout;
      ImageView iconAbout = ViewBindings.findChildViewById(rootView, id);
      if (iconAbout == null) {
        break missingId;
      }

      id = R.id.iconAccountDelete;
      ImageView iconAccountDelete = ViewBindings.findChildViewById(rootView, id);
      if (iconAccountDelete == null) {
        break missingId;
      }

      id = R.id.iconApp;
      ImageView iconApp = ViewBindings.findChildViewById(rootView, id);
      if (iconApp == null) {
        break missingId;
      }

      id = R.id.iconFeedback;
      ImageView iconFeedback = ViewBindings.findChildViewById(rootView, id);
      if (iconFeedback == null) {
        break missingId;
      }

      id = R.id.iconFeeds;
      ImageView iconFeeds = ViewBindings.findChildViewById(rootView, id);
      if (iconFeeds == null) {
        break missingId;
      }

      id = R.id.iconInstruction;
      ImageView iconInstruction = ViewBindings.findChildViewById(rootView, id);
      if (iconInstruction == null) {
        break missingId;
      }

      id = R.id.iconLocation;
      ImageView iconLocation = ViewBindings.findChildViewById(rootView, id);
      if (iconLocation == null) {
        break missingId;
      }

      id = R.id.iconPrivacyPolicy;
      ImageView iconPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (iconPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.iconProfile;
      ImageView iconProfile = ViewBindings.findChildViewById(rootView, id);
      if (iconProfile == null) {
        break missingId;
      }

      id = R.id.iconRate;
      ImageView iconRate = ViewBindings.findChildViewById(rootView, id);
      if (iconRate == null) {
        break missingId;
      }

      id = R.id.iconSubscription;
      ImageView iconSubscription = ViewBindings.findChildViewById(rootView, id);
      if (iconSubscription == null) {
        break missingId;
      }

      id = R.id.iconTts;
      ImageView iconTts = ViewBindings.findChildViewById(rootView, id);
      if (iconTts == null) {
        break missingId;
      }

      id = R.id.iconWidget;
      ImageView iconWidget = ViewBindings.findChildViewById(rootView, id);
      if (iconWidget == null) {
        break missingId;
      }

      id = R.id.instructionLabel;
      TextView instructionLabel = ViewBindings.findChildViewById(rootView, id);
      if (instructionLabel == null) {
        break missingId;
      }

      id = R.id.instructionLayout;
      LinearLayout instructionLayout = ViewBindings.findChildViewById(rootView, id);
      if (instructionLayout == null) {
        break missingId;
      }

      id = R.id.locationLayout;
      LinearLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.privacyPolicyLayout;
      LinearLayout privacyPolicyLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLayout == null) {
        break missingId;
      }

      id = R.id.profileLabel;
      TextView profileLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileLabel == null) {
        break missingId;
      }

      id = R.id.profileLayout;
      LinearLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.rateLayout;
      LinearLayout rateLayout = ViewBindings.findChildViewById(rootView, id);
      if (rateLayout == null) {
        break missingId;
      }

      // Same pattern as the other steps: assign the ID, search, and break on null. The ScrollView
      // itself is looked up like any other child, and nothing requires it to be a direct child of
      // the root.
      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.subscriptionLabel;
      TextView subscriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLabel == null) {
        break missingId;
      }

      id = R.id.subscriptionLayout;
      LinearLayout subscriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLayout == null) {
        break missingId;
      }

      id = R.id.summaryAbout;
      TextView summaryAbout = ViewBindings.findChildViewById(rootView, id);
      if (summaryAbout == null) {
        break missingId;
      }

      id = R.id.summaryAccountDelete;
      TextView summaryAccountDelete = ViewBindings.findChildViewById(rootView, id);
      if (summaryAccountDelete == null) {
        break missingId;
      }

      id = R.id.summaryApp;
      TextView summaryApp = ViewBindings.findChildViewById(rootView, id);
      if (summaryApp == null) {
        break missingId;
      }

      id = R.id.summaryFeedback;
      TextView summaryFeedback = ViewBindings.findChildViewById(rootView, id);
      if (summaryFeedback == null) {
        break missingId;
      }

      id = R.id.summaryFeeds;
      TextView summaryFeeds = ViewBindings.findChildViewById(rootView, id);
      if (summaryFeeds == null) {
        break missingId;
      }

      id = R.id.summaryInstruction;
      TextView summaryInstruction = ViewBindings.findChildViewById(rootView, id);
      if (summaryInstruction == null) {
        break missingId;
      }

      id = R.id.summaryLocation;
      TextView summaryLocation = ViewBindings.findChildViewById(rootView, id);
      if (summaryLocation == null) {
        break missingId;
      }

      id = R.id.summaryPrivacyPolicy;
      TextView summaryPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (summaryPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.summaryProfile;
      TextView summaryProfile = ViewBindings.findChildViewById(rootView, id);
      if (summaryProfile == null) {
        break missingId;
      }

      id = R.id.summaryRate;
      TextView summaryRate = ViewBindings.findChildViewById(rootView, id);
      if (summaryRate == null) {
        break missingId;
      }

      id = R.id.summarySubscription;
      TextView summarySubscription = ViewBindings.findChildViewById(rootView, id);
      if (summarySubscription == null) {
        break missingId;
      }

      id = R.id.summaryTts;
      TextView summaryTts = ViewBindings.findChildViewById(rootView, id);
      if (summaryTts == null) {
        break missingId;
      }

      id = R.id.summaryWidget;
      TextView summaryWidget = ViewBindings.findChildViewById(rootView, id);
      if (summaryWidget == null) {
        break missingId;
      }

      id = R.id.titleAbout;
      TextView titleAbout = ViewBindings.findChildViewById(rootView, id);
      if (titleAbout == null) {
        break missingId;
      }

      id = R.id.titleAccountDelete;
      TextView titleAccountDelete = ViewBindings.findChildViewById(rootView, id);
      if (titleAccountDelete == null) {
        break missingId;
      }

      id = R.id.titleApp;
      TextView titleApp = ViewBindings.findChildViewById(rootView, id);
      if (titleApp == null) {
        break missingId;
      }

      id = R.id.titleFeedback;
      TextView titleFeedback = ViewBindings.findChildViewById(rootView, id);
      if (titleFeedback == null) {
        break missingId;
      }

      id = R.id.titleFeeds;
      TextView titleFeeds = ViewBindings.findChildViewById(rootView, id);
      if (titleFeeds == null) {
        break missingId;
      }

      id = R.id.titleInstruction;
      TextView titleInstruction = ViewBindings.findChildViewById(rootView, id);
      if (titleInstruction == null) {
        break missingId;
      }

      id = R.id.titleLocation;
      TextView titleLocation = ViewBindings.findChildViewById(rootView, id);
      if (titleLocation == null) {
        break missingId;
      }

      id = R.id.titlePrivacyPolicy;
      TextView titlePrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (titlePrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.titleProfile;
      TextView titleProfile = ViewBindings.findChildViewById(rootView, id);
      if (titleProfile == null) {
        break missingId;
      }

      id = R.id.titleRate;
      TextView titleRate = ViewBindings.findChildViewById(rootView, id);
      if (titleRate == null) {
        break missingId;
      }

      id = R.id.titleSubscription;
      TextView titleSubscription = ViewBindings.findChildViewById(rootView, id);
      if (titleSubscription == null) {
        break missingId;
      }

      id = R.id.titleTts;
      TextView titleTts = ViewBindings.findChildViewById(rootView, id);
      if (titleTts == null) {
        break missingId;
      }

      id = R.id.titleWidget;
      TextView titleWidget = ViewBindings.findChildViewById(rootView, id);
      if (titleWidget == null) {
        break missingId;
      }

      // The toolbar lookup casts to the androidx Toolbar type. A platform Toolbar at this ID would
      // raise ClassCastException here rather than the missing-ID NullPointerException, because the
      // view was found but has the wrong class.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.ttsLayout;
      LinearLayout ttsLayout = ViewBindings.findChildViewById(rootView, id);
      if (ttsLayout == null) {
        break missingId;
      }

      // The last required lookup. Passing this check means every earlier lookup also returned a
      // view, so control reaches the constructor call only with all child references non-null.
      id = R.id.widgetLayout;
      LinearLayout widgetLayout = ViewBindings.findChildViewById(rootView, id);
      if (widgetLayout == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all child lookups succeed. A root of
      // another class therefore produces ClassCastException, and only once every child ID has been
      // found beneath it. Arguments are listed in constructor parameter order, and that order must
      // be kept if a view is added or removed.
      return new MenuFragmentBinding((ConstraintLayout) rootView, aboutLabel, aboutLayout,
          accountDeleteLayout, appLayout, dividerAfterGeneral, dividerAfterInstruction,
          dividerAfterPrivacyPolicy, dividerAfterProfile, feedbackLayout, feedsLayout, generalLabel,
          iconAbout, iconAccountDelete, iconApp, iconFeedback, iconFeeds, iconInstruction,
          iconLocation, iconPrivacyPolicy, iconProfile, iconRate, iconSubscription, iconTts,
          iconWidget, instructionLabel, instructionLayout, locationLayout, privacyPolicyLayout,
          profileLabel, profileLayout, rateLayout, scroll, subscriptionLabel, subscriptionLayout,
          summaryAbout, summaryAccountDelete, summaryApp, summaryFeedback, summaryFeeds,
          summaryInstruction, summaryLocation, summaryPrivacyPolicy, summaryProfile, summaryRate,
          summarySubscription, summaryTts, summaryWidget, titleAbout, titleAccountDelete, titleApp,
          titleFeedback, titleFeeds, titleInstruction, titleLocation, titlePrivacyPolicy,
          titleProfile, titleRate, titleSubscription, titleTts, titleWidget, toolbar, ttsLayout,
          widgetLayout);
    }
    // Reached only through a break, with id set to the ID that failed. getResourceName turns the
    // integer into its "package:type/entry" form. A missing toolbar, for instance, would appear as
    // the app package followed by ":id/toolbar". getResources().getResourceName throws
    // Resources.NotFoundException if the integer has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException with the resolved name appended, so the message reads "Missing
    // required view with ID: " followed by that name. Neither inflate nor bind catches it, so it
    // reaches the code that asked for the binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
