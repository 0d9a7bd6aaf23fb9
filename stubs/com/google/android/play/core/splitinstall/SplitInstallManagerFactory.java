// Stand-in for Play Core split-install (com.google.android.play:feature-delivery): only the members the app calls.
package com.google.android.play.core.splitinstall;

import android.content.Context;

import com.solrilix.newsaggregatorwidget.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class SplitInstallManagerFactory {

    private SplitInstallManagerFactory() {
    }

    /**
     * An app installed without the Play Store has no language splits to fetch: every language of
     * the app (R.array.uia_language_values) ships in the base package, so all count as installed.
     */
    public static SplitInstallManager create(Context context) {
        final Set<String> installed = new LinkedHashSet<>(
                Arrays.asList(context.getResources().getStringArray(R.array.uia_language_values)));
        return new SplitInstallManager() {
            @Override
            public Set<String> getInstalledLanguages() {
                return Collections.unmodifiableSet(installed);
            }
        };
    }
}
