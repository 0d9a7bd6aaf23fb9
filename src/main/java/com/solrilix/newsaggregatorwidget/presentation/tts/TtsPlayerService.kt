/*
 * Reads text aloud through an injected speech client and shows a custom-layout foreground
 * notification for the item being read, as a service that can be both started and bound. A start
 * intent may carry text, which goes to speak, and a FeedItem, which goes to showNotification as
 * playing; each extra is handled on its own, so an intent with neither does nothing. Binding
 * clients get TtsBinder, which returns this instance so they can call speak and showNotification
 * directly. The view and pending-intent builders are made lazily from the application context, and
 * the speech client and preferences store lazily from Koin.
 */
package com.solrilix.newsaggregatorwidget.presentation.tts

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.widget.RemoteViews
import app.context.PrefsStore
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.data.model.FeedItem
import domain.model.PendingIntentFactory
import domain.model.VoiceNotificationViewBuilder
import androidx.core.app.NotificationCompat
import org.koin.android.ext.android.get
import tts.NewsClient

class TtsPlayerService : Service() {

    private val viewBuilder: VoiceNotificationViewBuilder by lazy {
        VoiceNotificationViewBuilder(applicationContext)
    }

    private val notificationFactory: PendingIntentFactory by lazy {
        PendingIntentFactory(applicationContext)
    }

    private val textToSpeech: NewsClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<NewsClient>()
    }

    private val logger: PrefsStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<PrefsStore>()
    }

    inner class TtsBinder : Binder() {
        fun getService(): TtsPlayerService {
            return this@TtsPlayerService
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    /**
     * Initialised when the service is constructed, so it is set before the system calls onBind,
     * even though it is declared below it.
     */
    private val binder = TtsBinder()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val textToRead = intent?.extras?.getString(EXTRA_TEXT)
        if (textToRead != null) {
            speak(textToRead)
        }
        val feedItem = intent?.extras?.getParcelable<FeedItem>(EXTRA_FEED_ITEM)
        if (feedItem != null) {
            showNotification(feedItem, true)
        }
        // START_NOT_STICKY: if the system kills the service, it is not recreated unless new start
        // intents are pending, so playback is not resumed by itself.
        return START_NOT_STICKY
    }

    fun speak(text: String) {
        // A news item: utterance "1", then the pause "2" after which the player moves on.
        textToSpeech.speakOrRetry(text)
    }

    fun showNotification(feedItem: FeedItem, isPlaying: Boolean) {
        val views: RemoteViews = viewBuilder.buildRemoteViews(feedItem, isPlaying)
        // The decorated style wraps the custom RemoteViews in the standard system header; the
        // delete intent fires when the user dismisses the notification, and the content intent
        // fires when it is tapped.
        val builder: Notification = NotificationCompat.Builder(baseContext, CHANNEL_ID).setSmallIcon(R.drawable.ic_widget).setStyle(NotificationCompat.DecoratedCustomViewStyle()).setCustomContentView(views).setDeleteIntent(notificationFactory.createCloseIntent()).setContentIntent(notificationFactory.createContentIntent(feedItem)).build()
        // Every call uses the same notification id, so each call replaces the notification shown
        // before rather than adding another.
        startForeground(111, builder)
        // Started as a foreground service, it must call startForeground; without background mode
        // (isVibrationEnabled()) the notification goes again at once.
        if (!logger.isVibrationEnabled()) {
            stopForeground(true)
        } else if (!isPlaying) {
            // When paused with the option on, the service leaves the foreground state but keeps
            // the notification, which can then be dismissed like a normal one.
            stopForeground(false)
        }
    }

    companion object {

        const val EXTRA_FEED_ITEM = "com.solrilix.newsaggregatorwidget.EXTRA_FEED_ITEM"

        /**
         * Key for the text to speak in the start intent's extras.
         */
        const val EXTRA_TEXT = "text"

        /**
         * VoiceNotificationBroadcastReceiver forwards only actions starting with this prefix; it
         * has the same value as NewsWidgetBroadcastReceiver.ACTION_PREFIX.
         */
        const val ACTION_PREFIX = "com.solrilix.newsaggregatorwidget.ACTION_"

        /**
         * Channel the player notification is posted to; the same id is used for every update.
         */
        const val CHANNEL_ID = "voice_channel"
    }
}
