// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): only the members the app calls.
package com.google.firebase.crashlytics;

import android.util.Log;

/** Non-fatal reports go to the log instead of the Crashlytics backend. */
public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        if (throwable != null) Log.e("Crashlytics", "non-fatal", throwable);
    }
}
