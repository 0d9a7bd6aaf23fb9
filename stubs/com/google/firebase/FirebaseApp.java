// Stand-in for Firebase core (com.google.firebase:firebase-common): only the members the app calls.
package com.google.firebase;

import android.content.Context;

/** Keeps the application context; no Firebase backend is contacted. */
public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }
}
