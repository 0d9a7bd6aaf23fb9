// Stand-in for Play Core SplitCompat (com.google.android.play:feature-delivery): only the members the app calls.
package com.google.android.play.core.splitcompat;

import android.content.Context;

public class SplitCompat {

    private SplitCompat() {
    }

    /**
     * Every language and feature ships in the base package here, so there are no split APKs to
     * add to the context; reports success as the library does when nothing needs loading.
     */
    public static boolean install(Context context) {
        return context != null;
    }

    public static boolean installActivity(Context context) {
        return context != null;
    }
}
