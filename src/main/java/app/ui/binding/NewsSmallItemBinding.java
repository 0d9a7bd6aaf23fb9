/*
 * Binds the list_item_news_small layout: a LinearLayoutCompat root and ten typed children covering
 * date, name, title, like, views and tts views. Its fields match NewsMediumItemBinding except that
 * it has no thumbLayout or thumbnailView, so code shared by the two can rely only on the common
 * fields. inflate builds the tree, and bind resolves the children in declaration order, throwing
 * on the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrilix.newsaggregatorwidget.R;

public final class NewsSmallItemBinding implements ViewBinding {
    /**
     * getRoot returns this same object; it is set by casting the view passed to bind.
     */
    public final LinearLayoutCompat rootView;

    public final ConstraintLayout dateLayout;
    public final AppCompatTextView dateView;

    public final AppCompatTextView likeView;

    public final AppCompatTextView newsNameView;

    public final LinearLayoutCompat titleLayout;

    public final AppCompatTextView titleView;

    /**
     * A ViewFlipper shows one of its children at a time; choosing which one is left to the caller.
     */
    public final ViewFlipper ttsBackground;
    public final ImageButton ttsButton;

    public final FrameLayout ttsLayout;

    public final AppCompatTextView viewsView;

    /**
     * Arguments follow the field declaration order, and bind calls the constructor in that order,
     * so a new view must be added in both places.
     */
    public NewsSmallItemBinding(LinearLayoutCompat rootView,
                                ConstraintLayout dateLayout,
                                AppCompatTextView dateView,
                                AppCompatTextView likeView,
                                AppCompatTextView newsNameView,
                                LinearLayoutCompat titleLayout,
                                AppCompatTextView titleView,
                                ViewFlipper ttsBackground,
                                ImageButton ttsButton,
                                FrameLayout ttsLayout,
                                AppCompatTextView viewsView
    ) {
        this.rootView = rootView;
        this.dateLayout = dateLayout;
        this.dateView = dateView;
        this.likeView = likeView;
        this.newsNameView = newsNameView;
        this.titleLayout = titleLayout;
        this.titleView = titleView;
        this.ttsBackground = ttsBackground;
        this.ttsButton = ttsButton;
        this.ttsLayout = ttsLayout;
        this.viewsView = viewsView;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    public static NewsSmallItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets the inflater apply parent-specific layout params
        // to the root; attaching happens separately below.
        View root = inflater.inflate(R.layout.list_item_news_small, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsSmallItemBinding bind(View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Ten lookups run in order from dateLayout to viewsView. The first null breaks out with id
        // still set to that view's id.
        missingId:
        {
            id = R.id.dateLayout;
            ConstraintLayout dateLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (dateLayout == null) {
                break missingId;
            }

            id = R.id.dateView;
            AppCompatTextView dateView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (dateView == null) {
                break missingId;
            }

            id = R.id.likeView;
            AppCompatTextView likeView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (likeView == null) {
                break missingId;
            }

            id = R.id.newsNameView;
            AppCompatTextView newsNameView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (newsNameView == null) {
                break missingId;
            }

            id = R.id.titleLayout;
            // titleLayout is cast to LinearLayoutCompat, the same class as the root, so a plain
            // LinearLayout under this id would throw ClassCastException.
            LinearLayoutCompat titleLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.titleView;
            AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.ttsBackground;
            ViewFlipper ttsBackground = (ViewFlipper) ViewBindings.findChildViewById(rootView, id);
            if (ttsBackground == null) {
                break missingId;
            }

            id = R.id.ttsButton;
            // For example, if ttsButton and viewsView are both missing, seven lookups pass and
            // ttsButton breaks out first. The exception names only ttsButton, and viewsView is
            // never searched.
            ImageButton ttsButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (ttsButton == null) {
                break missingId;
            }

            id = R.id.ttsLayout;
            FrameLayout ttsLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (ttsLayout == null) {
                break missingId;
            }


            id = R.id.viewsView;
            AppCompatTextView viewsView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (viewsView == null) {
                break missingId;
            }

            // Reached only when all ten children are non-null; the root cast requires a
            // LinearLayoutCompat top element.
            return new NewsSmallItemBinding(
                    (LinearLayoutCompat) rootView,
                    dateLayout,
                    dateView,
                    likeView,
                    newsNameView,
                    titleLayout,
                    titleView,
                    ttsBackground,
                    ttsButton,
                    ttsLayout,
                    viewsView
            );
        }
        // Converts the numeric id to its resource name so the thrown message identifies which
        // child the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
