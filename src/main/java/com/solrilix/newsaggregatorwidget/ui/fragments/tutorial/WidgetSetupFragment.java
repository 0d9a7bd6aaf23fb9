/*
 * Reuses TutorialFragment's pager and buttons but opens the pager at once. initViews sets up the
 * screen, installs a fresh adapter, wires next and skip, and calls setupPager itself instead of
 * starting the view model. Finishing still runs the inherited finishTutorial, whose navigateToNext
 * call now leads to the menu fragment.
 */
package com.solrilix.newsaggregatorwidget.ui.fragments.tutorial;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.FragmentKt;

import com.solrilix.newsaggregatorwidget.R;
import com.solrilix.newsaggregatorwidget.adapters.TutorialPagerAdapter;
import com.solrilix.newsaggregatorwidget.utils.FragmentUtils;

import java.util.HashMap;

public final class WidgetSetupFragment extends TutorialFragment {

    private HashMap cachedViews2;
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        clearFindViewByIdCache();
    }

    @Override
    public void clearFindViewByIdCache() {
        HashMap cache = this.cachedViews2;
        if(cache != null) {
            cache.clear();
        }

    }

    @Override
    protected void initViews(Context context) {
        FragmentUtils.setupScreen(this);
        FragmentManager fragmentManager = this.getChildFragmentManager();
        // Goes through the setter because the adapter has to be set before setupPager below, which
        // throws when it is null.
        this.setTutorialAdapter(new TutorialPagerAdapter(fragmentManager));
        getBinding().nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                advance();
            }
        });

        getBinding().skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finishTutorial();
            }
        });
        setupPager();
    }

    @Override
    protected void navigateToNext() {
        // Reached through the inherited finishTutorial and splash navigation.
        FragmentKt.findNavController(this).navigate(R.id.menuFragment);
    }
}
