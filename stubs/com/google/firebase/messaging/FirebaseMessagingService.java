// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (a service, not rebuilt): no push
// arrives from outside; a message or token is delivered only by calling the callbacks directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
