/*
 * Hosts the feed settings fragment under a toolbar and saves its settings when the user goes back.
 * onCreate adds the fragment under FeedSettingsFragment.TAG, and saveFragmentSettings finds it by
 * that same tag, so the tag links the two steps.
 */
package com.solrilix.newsaggregatorwidget.ui.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.solrilix.newsaggregatorwidget.R;
import com.solrilix.newsaggregatorwidget.legacy.preferences.FeedSettingsFragment;
import com.solrilix.newsaggregatorwidget.legacy.ui.base.BaseActivity;

public final class FeedSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_feed_settings);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        FeedSettingsFragment feedSettingsFragment = new FeedSettingsFragment();
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // The tag given here is the one saveFragmentSettings later uses to find this fragment.
        transaction.t(R.id.container, feedSettingsFragment, FeedSettingsFragment.TAG);
        transaction.j();
    }

    private final void saveFragmentSettings() {
        FeedSettingsFragment fragment = (FeedSettingsFragment) this.getSupportFragmentManager().findFragmentByTag(FeedSettingsFragment.TAG);
        // The lookup is null when no fragment is attached under the tag; saving is then skipped.
        if (fragment != null) {
            fragment.saveSettings();
        }

    }

    @Override
    public void onBackPressed() {
        // Settings are saved before super handles back, while the fragment is still present.
        this.saveFragmentSettings();
        super.onBackPressed();
    }
}
