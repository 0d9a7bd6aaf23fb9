// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): only the members the app calls.
package com.google.firebase.iid;

import java.util.UUID;

/** Hands out one random token per process, in place of the token the Firebase backend issues. */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
