/*
 * Receives Firebase Cloud Messaging messages, shows each as a high-importance notification and
 * reports new registration tokens to the app's server. onMessageReceived stores the message's data
 * map in a field and then calls showNotification, which reads its title and body from the
 * notification part when present, or else from that map, and copies the map into the tap intent.
 * The token callback records the server's reply in PrefsStore: a 401 turns the analytics flag off,
 * any other response turns it on, and a failed call leaves it unchanged.
 */
package com.solrilix.newsaggregatorwidget.presentation.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.content.Context;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solrilix.newsaggregatorwidget.R;
import com.solrilix.newsaggregatorwidget.presentation.app.modules.main.MainActivity;

import java.util.Collections;
import java.util.Map;

import androidx.core.app.NotificationCompat;

import app.context.PrefsStore;

import org.koin.java.KoinJavaComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.core.NotificationPermissionKtKt;

import download.ServerApiHelper;

import kotlin.Lazy;

public class NotificationService extends FirebaseMessagingService {

    /**
     * Resolved through Koin only when getValue is first called, which happens inside the token
     * callback.
     */
    public final Lazy<PrefsStore> sessionProvider = KoinJavaComponent.inject(PrefsStore.class);

    /** The data of the message being shown: its texts when it has no notification part, and the extras of its tap. */
    private Map<String, String> data = Collections.emptyMap();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Must be assigned before showNotification runs, because that method reads the field and
        // not the message.
        this.data = remoteMessage.getData();
        showNotification(remoteMessage.getNotification());
    }

    @Override
    public void onNewToken(String s) {
        // The callback decides the analytics flag from the response to this send.
        ServerApiHelper.getInstance().sendToken(s, tokenCallback, true);
    }

    public void showNotification(RemoteMessage.Notification messageBody) {
        // Returns before any channel is created, so with notifications disabled nothing is
        // registered or posted.
        if (!NotificationPermissionKtKt.areNotificationsEnabled(getApplicationContext())) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26, so older devices skip straight to building the
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getBaseContext().getString(R.string.app_name);// The user-visible name of the channel.
            String description = getBaseContext().getString(R.string.app_name);// The user-visible description of the channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The id must match the one given to the builder below, or the notification would
            // target a different channel.
            NotificationChannel mChannel = new NotificationChannel("channel_01", name, importance);
            // Configure the notification channel.
            mChannel.setDescription(description);
            mChannel.setShowBadge(false);
            mChannel.enableLights(false);
            mChannel.enableVibration(true);
            // A null sound makes the channel silent while vibration stays on.
            mChannel.setSound(null, null);
            notificationManager.createNotificationChannel(mChannel);
        }

        // For example, a message with a notification part titled "Hi" uses "Hi" even if its data
        // has a "title" key; a data-only message uses data.get("title"), which is null when that
        // key is absent.
        String title = messageBody != null ? messageBody.getTitle() : data.get("title");
        String description = messageBody != null ? messageBody.getBody() : data.get("body");
        // As the new-news notification does, a tap opens MainActivity (with the message's data).
        Intent intent = new Intent(this, MainActivity.class);
        // Each data entry becomes a string extra, so MainActivity receives every key of the
        // message.
        for (Map.Entry<String, String> entry : data.entrySet()) intent.putExtra(entry.getKey(), entry.getValue());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new message
        // overwrites the extras that an earlier, still-shown notification would deliver.
        PendingIntent contentIntent = TaskStackBuilder.create(this).addNextIntentWithParentStack(intent)
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getBaseContext(), "channel_01")
                .setCategory("event")
                .setSmallIcon(2131230951)
                .setContentTitle(title)
                .setContentText(description)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // The fixed id 1 makes each new message replace the notification already shown instead of
        // adding another.
        notificationManager.notify(1, notificationBuilder.build());
    }

    /**
     * Passed to sendToken in onNewToken; its result only ever touches the analytics flag.
     */
    public Callback<Void> tokenCallback = new Callback<Void>() {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            // Only an HTTP 401 turns the flag off; any other code, including other errors, turns
            // it on.
            if (response.code() == 401) {
                sessionProvider.getValue().setAnalyticsEnabled(false);

            } else {
                sessionProvider.getValue().setAnalyticsEnabled(true);
            }
        }

        // A transport failure leaves the stored flag as it was.
        @Override
        public void onFailure(Call<Void> call, Throwable t) {
        }
    };

}
