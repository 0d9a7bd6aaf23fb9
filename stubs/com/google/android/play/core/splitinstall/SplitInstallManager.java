// Stand-in for Play Core split-install (com.google.android.play:feature-delivery): only the members the app calls.
package com.google.android.play.core.splitinstall;

import java.util.Set;

public interface SplitInstallManager {

    /** Language splits installed for this app. */
    Set<String> getInstalledLanguages();
}
