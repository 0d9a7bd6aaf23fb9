/*
 * Turns the current connection for a Context into a short text label, based on
 * ConnectivityManager's active network info. getNetworkType calls updateConnectionState, which
 * also writes to prefs through setAutoPlay, so asking for the type has that side effect. prefs is
 * resolved lazily through Koin on first use.
 */
package app.util3

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.context.PrefsStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object NetworkMonitor: KoinComponent {
    @SuppressLint("MissingPermission")
    fun getNetworkType(context: Context): String {
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connMgr.activeNetworkInfo

        // A missing or unconnected active network gives "-". Otherwise the network is looked up
        // again through updateConnectionState, and the result is "NOINET" if that second lookup
        // finds no network that is connected or connecting.
        return if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
            if (!updateConnectionState(context)) "NOINET"
            else if (activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI) "WIFI"
            else if (activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE) "MOBILE"
            else "?"
        } else {
            "-"
        }
    }

    val prefs: PrefsStore by lazy { get() }

    // Also stores in prefs whether the active network is Wi-Fi.
    fun updateConnectionState(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        activeNetworkInfo?.let {
            prefs.setAutoPlay(it.type == ConnectivityManager.TYPE_WIFI)
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
    }
}
