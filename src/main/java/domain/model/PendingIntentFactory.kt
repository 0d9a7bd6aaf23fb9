/*
 * Builds the PendingIntents behind the voice notification and defines the extra keys and action
 * strings that the receiver side reads back. Control buttons broadcast ACTION_BUTTON to
 * VoiceNotificationBroadcastReceiver with the whole FeedItem plus a button tag, the close action
 * broadcasts ACTION_CLOSE, and tapping the content opens MainActivity with the item's fields as
 * plain extras.
 */
package domain.model

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.solrilix.newsaggregatorwidget.data.model.FeedItem
import com.solrilix.newsaggregatorwidget.presentation.app.modules.main.MainActivity
import com.solrilix.newsaggregatorwidget.presentation.voice_notification.VoiceNotificationBroadcastReceiver

/**
 * Key for the button tag; its value is one of ACTION_START, ACTION_STOP, ACTION_NEXT or
 * ACTION_PREVIOUS.
 */
const val EXTRA_BUTTON = "extra_button"
const val EXTRA_FEED_ITEM = "com.solrilix.newsaggregatorwidget.EXTRA_FEED_ITEM"
const val EXTRA_LINK = "com.solrilix.newsaggregatorwidget.EXTRA_LINK"
const val EXTRA_TITLE = "com.solrilix.newsaggregatorwidget.EXTRA_TITLE"
const val EXTRA_DESCRIPRION = "com.solrilix.newsaggregatorwidget.EXTRA_DESCRIPRION"
const val EXTRA_FEED_NAME = "com.solrilix.newsaggregatorwidget.EXTRA_FEED_NAME"
const val EXTRA_FEED_IMAGE = "com.solrilix.newsaggregatorwidget.EXTRA_FEED_IMAGE"
const val ACTION_BUTTON = "com.solrilix.newsaggregatorwidget.ACTION_NOTIFICATION_BUTTON_CLICKED"
const val ACTION_CLOSE = "com.solrilix.newsaggregatorwidget.ACTION_CLOSE_NOTIFICATION"
const val ACTION_CONTROL_OUTSIDE = "com.solrilix.newsaggregatorwidget.ACTION_CONTROL_OUTSIDE"
const val ACTION_START = "start_button"
const val ACTION_STOP = "stop_button"
const val ACTION_NEXT = "next_button"
const val ACTION_PREVIOUS = "previous_button"
/**
 * Used both as the close intent's request code and as its notification_id extra.
 */
const val STOP_ACTION_ID = 150984

class PendingIntentFactory(private val context: Context) {

    /**
     * The item goes in twice: parcelled under EXTRA_FEED_ITEM and as separate string and long
     * extras.
     */
    fun createButtonIntent(item: FeedItem, buttonExtra: String): PendingIntent {
        val extras = Bundle().apply {
            putString(EXTRA_BUTTON, buttonExtra)
            putParcelable(EXTRA_FEED_ITEM, item)
            putString(EXTRA_LINK, item.link)
            putLong("feedId", item.feedId)
            putString(EXTRA_TITLE, item.title)
            putString(EXTRA_DESCRIPRION, item.description)
            // The feed-name extra is filled from item.title, the same value as EXTRA_TITLE.
            putString(EXTRA_FEED_NAME, item.title)
            putString(EXTRA_FEED_IMAGE, item.enclosure)
        }

        val intent = Intent(context, VoiceNotificationBroadcastReceiver::class.java).apply {
            this.action = ACTION_BUTTON
            putExtras(extras)
        }

        // The request code is this Intent object's hash, so the four buttons of one item normally
        // get separate PendingIntents; extras are not compared when the system matches
        // PendingIntents, and a shared code would let FLAG_UPDATE_CURRENT overwrite one button's
        // tag with another's.
        return PendingIntent.getBroadcast(
            context,
            intent.hashCode(),
            intent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }


    /**
     * Carries no item data, so one fixed request code is enough for every close intent.
     */
    fun createCloseIntent(): PendingIntent {
        val intent = Intent(context, VoiceNotificationBroadcastReceiver::class.java).apply {
            action = ACTION_CLOSE
            putExtra("notification_id", STOP_ACTION_ID)
        }
        return PendingIntent.getBroadcast(
            context.applicationContext,
            STOP_ACTION_ID,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }


    fun createContentIntent(item: FeedItem): PendingIntent {
        val intent = Intent(context, MainActivity::class.java).apply {
            putExtras(
                bundleOf(
                    EXTRA_LINK to item.link,
                    "feedId" to item.feedId,
                    EXTRA_TITLE to item.title,
                    EXTRA_DESCRIPRION to item.description,
                    EXTRA_FEED_NAME to item.title,
                    EXTRA_FEED_IMAGE to item.enclosure
                )
            )
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }

        // Request code 0 is shared by every content intent, so with FLAG_UPDATE_CURRENT each new
        // call replaces the extras of the previous one rather than adding another PendingIntent.
        return PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
