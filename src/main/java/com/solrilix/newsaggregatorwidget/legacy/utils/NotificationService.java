/*
 * Turns Firebase Cloud Messaging messages that carry a notification payload into local system
 * notifications. onMessageReceived drops messages without that payload and passes the rest to
 * showNotification, which on Android O and later creates the channel the builder posts to before
 * building and posting. r hands a string to ApiClientProvider.registerToken together with a shared
 * callback field that stores a flag in KotPrefStorage.
 */
package com.solrilix.newsaggregatorwidget.legacy.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solrilix.newsaggregatorwidget.R;
import com.solrilix.newsaggregatorwidget.legacy.module.utils.KotPrefStorage;

import n.b;
import n.d;
import n.r;

public class NotificationService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Messages without a notification payload produce no notification at all.
        if (notification == null) {
            return;
        }
        showNotification(notification);
    }

    public void showNotification(RemoteMessage.Notification notification) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O; creating the same channel id on every message is
        // allowed, and the platform keeps one channel for that id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getBaseContext().getString(R.string.app_name);
            String description = getBaseContext().getString(R.string.app_name);
            // The builder below uses the same literal id, so both must stay equal or posts on
            // Android O and later target a channel that was never created.
            String id = "channel_01";
            NotificationChannel notificationChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(description);
            notificationChannel.setShowBadge(false);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(true);
            notificationChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // Values read from the payload become the title and message handed to the builder below.
        String title = notification.c();
        String message = notification.a();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext(), "channel_01");
        builder.g("event");
        builder.v(2131230925);
        builder.l(title);
        builder.k(message);

        // The fixed notification id 1 makes each new message replace the one currently shown
        // rather than stacking.
        mNotificationManager.notify(1, builder.b());
    }

    // A 401 from the server means the token was rejected
    private d<Void> registrationCallback = new d<Void>() {
        @Override
        public void b(b<Void> call, r<Void> response) {
            // The stored flag is false only when response.b() equals 401 and true for any other
            // value; a call ending in a() leaves it unchanged.
            KotPrefStorage.INSTANCE.setSyncStateToken(response.b() != 401);
        }

        @Override
        public void a(b<Void> call, Throwable throwable) {
        }
    };

    @Override
    public void r(String s) {
        ApiClientProvider.getInstance(getBaseContext()).registerToken(s, registrationCallback, true);
    }
}
