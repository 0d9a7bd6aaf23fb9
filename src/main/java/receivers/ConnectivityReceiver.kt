package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util3.NetworkMonitor

/**
 * Registered at start-up for network changes. Gain and loss arrive as the same intent, so the
 * state is read from the system each time and stored (Wi-Fi or not) for the widget and jobs.
 */
class ConnectivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        NetworkMonitor.updateConnectionState(context)
    }
}
