// Stand-in for Firebase Cloud Messaging's RemoteMessage: reads the notification payload from the
// message bundle (keys "gcm.n.title" / "gcm.n.body", as FCM delivers them) and the data payload (the other keys).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The data payload: the bundle's entries less FCM's own ("gcm.*", "google.*", "from", "collapse_key"). */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.") || key.startsWith("google.") || key.equals("from") || key.equals("collapse_key")) continue;
            data.put(key, String.valueOf(bundle.get(key)));
        }
        return data;
    }

    /** Null when the message carries no notification payload. */
    public Notification getNotification() {
        if (bundle.getString("gcm.n.title") == null && bundle.getString("gcm.n.body") == null) return null;
        return new Notification(bundle.getString("gcm.n.title"), bundle.getString("gcm.n.body"));
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
