/*
 * Drives TtsPlayerService from outside. startPlayback both binds to the service and starts it in
 * the foreground, and the connection callback stores the bound instance once binding completes.
 * Until then service is null: updateNotification does nothing and speakText calls startPlayback
 * again instead of speaking through the instance. stopPlayback unbinds and stops the service only
 * when an instance has been stored, then clears it.
 */
package com.solrilix.newsaggregatorwidget.presentation.voice_notification

import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.solrilix.newsaggregatorwidget.data.model.FeedItem
import com.solrilix.newsaggregatorwidget.presentation.tts.TtsPlayerService
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

class VoiceNotificationsManager(private val context: Context) : Notification() {


    /**
     * Set only by the connection callbacks and cleared by stopPlayback.
     */
    private var service: TtsPlayerService? = null

    private fun setService(service: TtsPlayerService?) {
        this.service = service
    }


    private var connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            // The binder handed over is the TtsBinder from TtsPlayerService.onBind.
            setService((service as TtsPlayerService.TtsBinder).getService())
        }

        // The system calls this when the service's process is lost unexpectedly, not after
        // unbindService.
        override fun onServiceDisconnected(className: ComponentName?) {
            setService(null)
        }
    }

    fun stopPlayback() {
        if (service != null) {
            // A service that is both bound and started is destroyed only once it is unbound and
            // stopped, so both calls are needed.
            context.unbindService(connection)
            val intent = Intent(context, TtsPlayerService::class.java)
            context.stopService(intent)
            service = null
        }
    }

    fun startPlayback(item: FeedItem, text: String) {
        val intent = Intent(context, TtsPlayerService::class.java)
        intent.putExtras(
            bundleOf(
                TtsPlayerService.EXTRA_TEXT to text,
                TtsPlayerService.EXTRA_FEED_ITEM to item
            )
        )
        // Binding is asynchronous, so service remains null until onServiceConnected runs.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        // As a foreground service, so the widget can start it while the app is in the background.
        ContextCompat.startForegroundService(context, intent)
    }

    fun updateNotification(item: FeedItem, playing: Boolean) {
        service?.showNotification(item, playing)
    }

    fun speakText(text: String, item: FeedItem) {
        // A local copy lets the mutable property be smart-cast to non-null.
        val service = service
        // When not yet bound, the text and item travel in the start intent, and the service's
        // onStartCommand speaks the text and shows the notification.
        if (service != null) {
            service.speak(text)
        } else startPlayback(item, text)
    }
}
