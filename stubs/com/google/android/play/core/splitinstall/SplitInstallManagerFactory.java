// Stand-in for Play Core split-install (com.google.android.play:feature-delivery): only the members the app calls.
package com.google.android.play.core.splitinstall;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class SplitInstallManagerFactory {

    private SplitInstallManagerFactory() {
    }

    /**
     * An app installed without the Play Store has no language splits: every language ships in the
     * base package, so the set of installed language splits is empty.
     */
    public static SplitInstallManager create(Context context) {
        final Set<String> installed = new LinkedHashSet<>();
        return new SplitInstallManager() {
            @Override
            public Set<String> getInstalledLanguages() {
                return Collections.unmodifiableSet(installed);
            }
        };
    }
}
