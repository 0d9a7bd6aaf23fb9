/*
 * Shows one small dot per page of a ViewPager's adapter and highlights the dot of the current
 * page. setupWithViewPager builds the dots into the tabs map keyed by page index, attaches a
 * callback that repaints them from that map, then makes them this layout's only children.
 */
package com.solrilix.newsaggregatorwidget.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrilix.newsaggregatorwidget.R;
import com.solrilix.newsaggregatorwidget.utils.PageChangeListener;

import java.util.HashMap;
import java.util.Map;

public final class TutorialTabView extends LinearLayout {
    private final HashMap<Integer, View> tabs = new HashMap<>();

    public TutorialTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Dots are 16dp squares with the default background; with addMargin they get 8dp at start and
     * end, so with three pages dots 0 and 2 have margins and dot 1 has none.
     */
    private View createTab(boolean addMargin) {
        LayoutParams params = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.size_16dp), getResources().getDimensionPixelSize(R.dimen.size_16dp));

        if (addMargin) {
            params.setMarginStart(getResources().getDimensionPixelSize(R.dimen.size_8dp));
            params.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.size_8dp));
        }

        View tab = new View(getContext());

        tab.setLayoutParams(params);
        tab.setBackgroundResource(R.drawable.tab_item_default);

        return tab;
    }

    private void resetTab(View tab) {
        tab.setBackgroundResource(R.drawable.tab_item_default);
    }

    private void selectTab(View tab) {
        tab.setBackgroundResource(R.drawable.tab_item_selected);
    }

    public final void setupWithViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        // A missing adapter counts as zero pages, so no dots are made and none is highlighted.
        int n = adapter != null ? adapter.getCount() : 0;
        // the first and the last tab get horizontal margins
        for (int i = 0; i < n; i++) {
            tabs.put(i, createTab(i == 0 || i == n - 1));
        }

        // highlights the tab of the selected page
        viewPager.c(new PageChangeListener() {
            @Override
            public void c(int position) {
                Iterable<Map.Entry<Integer, View>> entries = tabs.entrySet();

                for (Map.Entry<Integer, View> entry : entries) {
                    Integer key = entry.getKey();
                    // Only the dot keyed by position gets the selected background and all others
                    // are reset; for position 1 of 3, dots 0 and 2 go back to default.
                    if (key == null || key != position) {
                        TutorialTabView.this.resetTab(entry.getValue());
                    } else {
                        TutorialTabView.this.selectTab(entry.getValue());
                    }
                }
            }
        });

        // Clearing first keeps a repeated setup from leaving an old set of dots in place.
        removeAllViews();

        Iterable<Map.Entry<Integer, View>> entries = tabs.entrySet();

        for (Map.Entry<Integer, View> entry : entries) {
            addView(entry.getValue());
        }

        // Marks page 0 up front; without this no dot looks selected until the callback runs.
        View startTab = tabs.get(0);

        if (startTab != null) {
            selectTab(startTab);
        }
    }
}
