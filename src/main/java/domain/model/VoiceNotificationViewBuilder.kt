/*
 * Assembles the RemoteViews of the voice notification for one FeedItem. It fills in the title,
 * source, colours and background from NotificationResources, an optional rounded image, the
 * play/stop toggle and four button PendingIntents. Resources, image loader and prefs come from
 * Koin on first use, while PendingIntentFactory is created directly with the same context.
 * buildRemoteViews does the whole layout; updatePlayButtons and bindButtons are public and can
 * also be run on an existing RemoteViews.
 */
package domain.model

import android.content.Context
import android.view.View
import android.widget.RemoteViews
import app.context.PrefsStore
import app.imageloader.ImageProvider
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.data.model.FeedItem
import app.core.roundCorners
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VoiceNotificationViewBuilder(private val context: Context) : KoinComponent {
    val resources: NotificationResources by inject()
    private val pendingIntents = PendingIntentFactory(context)
    private val imageLoader: ImageProvider by inject()
    val prefs: PrefsStore by inject()

    fun buildRemoteViews(item: FeedItem, isPlaying: Boolean): RemoteViews {
        // The light layout is always used; the dark or light look comes only from the colours and
        // drawables set below.
        val remoteViews = RemoteViews(context.packageName, R.layout.voice_notification_light)

        remoteViews.apply {
            setTextViewText(R.id.news_title_text_view, item.title)
            setTextViewText(R.id.news_category_text_view, item.source)
            setTextColor(R.id.news_title_text_view, resources.textColor)
            setTextColor(R.id.allnews_text_view, resources.textColor)
            setTextColor(R.id.news_category_text_view, resources.textColor)
            setImageViewResource(R.id.notification_background, resources.backgroundRes)

            // Items with a null or blank enclosure skip the load and keep the layout's own image.
            if (!item.enclosure.isNullOrBlank()) {
                // Blocks the calling thread until the load finishes; a failure becomes a null
                // bitmap, which clears the image view. The flag is true only when the tutorial is
                // done and either sound or the Wi-Fi type is on.
                val bitmap = imageLoader.blockingGet(
                    item.enclosure,
                    (prefs.isSoundEnabled() || prefs.isTypeWifi()) && prefs.isTutorialDone()
                ).getOrNull()
                setImageViewBitmap(R.id.content_image, bitmap?.roundCorners())
            }

            updatePlayButtons(remoteViews, isPlaying)
            bindButtons(remoteViews, item)
        }

        return remoteViews
    }

    fun updatePlayButtons(remoteViews: RemoteViews, isPlaying: Boolean) {
        remoteViews.apply {
            // Exactly one of start and stop is visible: playing shows stop, idle shows start.
            setViewVisibility(R.id.start_play_button, if (isPlaying) View.GONE else View.VISIBLE)
            setViewVisibility(R.id.stop_play_button, if (isPlaying) View.VISIBLE else View.GONE)

            setImageViewResource(R.id.back_button, resources.backIconRes)
            setImageViewResource(R.id.forward_button, resources.forwardIconRes)
            setImageViewResource(R.id.start_play_button, resources.playIconRes)
            setImageViewResource(R.id.stop_play_button, resources.stopIconRes)
        }
    }

    fun bindButtons(remoteViews: RemoteViews, item: FeedItem) {
        remoteViews.apply {
            // Each button's PendingIntent carries the item plus its own ACTION_* tag, which
            // VoiceNotificationActionHandler reads to choose the player call.
            setOnClickPendingIntent(
                R.id.start_play_button,
                pendingIntents.createButtonIntent(item, ACTION_START)
            )
            setOnClickPendingIntent(
                R.id.stop_play_button,
                pendingIntents.createButtonIntent(item, ACTION_STOP)
            )
            setOnClickPendingIntent(
                R.id.forward_button,
                pendingIntents.createButtonIntent(item, ACTION_NEXT)
            )
            setOnClickPendingIntent(
                R.id.back_button,
                pendingIntents.createButtonIntent(item, ACTION_PREVIOUS)
            )
        }
    }
}
