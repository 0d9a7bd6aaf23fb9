/*
 * Turns widget broadcast actions into text-to-speech playback control and widget redraws. `handle`
 * picks a branch by the action string. Item clicks and the TTS button both end in `handleTts`,
 * which either stops playback through `resetPlayback` or starts `ttsPlayerManager` on the widget's
 * feed items. The shared state is `ttsPlayerRepository.lastUrl`. It is set from the link when
 * playback starts or stops, cleared on feed reloads and when navigating while idle, and compared
 * with clicked links to choose between stopping and restarting. Visual changes are partial updates
 * of the play button, plus a notice to every widget's news list.
 */
package app.theme

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import app.analytics.AnalyticsTracker
import app.context.PrefsStore
import app.repository.FeedItemRepository
import app.repository.FeedRepository
import app.repository.LastUrlStore
import app.repository.ReadProgressStore
import app.util3.ContextUtils
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.widget.widgetProvider
import core.logging.Logger
import kotlinx.coroutines.runBlocking
import tts.FeedSpeaker
import tts.TtsPlayerManager

class WidgetActionHandler(
    baseContext: Context,
    private val ttsPlayerRepository: LastUrlStore,
    private val widgetRepository: ReadProgressStore,
    private val feedRepository: FeedRepository,
    private val feedItemRepository: FeedItemRepository,
    private val newsWidgetViewFactory: NewsWidgetViewFactory,
    private val player: FeedSpeaker,
    private val firebaseAnalytics: AnalyticsTracker,
    private val log: Logger,
    private val ttsPlayerManager: TtsPlayerManager,
    private val prefs: PrefsStore
) {
    private val appContext = baseContext
    private val appWidgetManager = AppWidgetManager.getInstance(baseContext)

    fun handle(action: String, widgetId: Int, bundle: Bundle?) {
        // The lazy wrapper resolves the context only for branches that read it, so `FEED_LOADING`
        // and unmatched actions never call `ContextUtils.getContext`.
        val contextLazy = lazy { ContextUtils.getContext(appContext) }
        when (action) {
            "com.solrilix.newsaggregatorwidget.ACTION_ITEM_CLICKED" -> handleItemClicked(contextLazy.value, widgetId, bundle)
            "com.solrilix.newsaggregatorwidget.ACTION_FEED_LOADING" -> handleFeedLoading(bundle)
            "com.solrilix.newsaggregatorwidget.ACTION_START_PLAYING" -> {
                val context = contextLazy.value
                // Under `updatePlayButton`'s flag convention, `START_PLAYING` passes false to show
                // the pause icon and `STOP_PLAYING` passes true to show play. Both branches then
                // record the bundle's link as `lastUrl`.
                updatePlayButton(context, widgetId, isSpeaking = false)
                updatePlaybackLink(bundle)
            }
            "com.solrilix.newsaggregatorwidget.ACTION_STOP_PLAYING" -> {
                val context = contextLazy.value
                updatePlayButton(context, widgetId, isSpeaking = true)
                updatePlaybackLink(bundle)
            }
            "com.solrilix.newsaggregatorwidget.ACTION_TTS_BUTTON_CLICKED" -> handleTtsButtonClick(contextLazy.value, widgetId)
            "com.solrilix.newsaggregatorwidget.ACTION_SHOW_NEXT_FEED",
            "com.solrilix.newsaggregatorwidget.ACTION_SHOW_PREV_FEED",
            "com.solrilix.newsaggregatorwidget.ACTION_SHOW_GLOBAL_FEED" -> {
                val context = contextLazy.value
                handleFeedNavigation(context, widgetId)
            }
        }
    }

    private fun handleFeedLoading(bundle: Bundle?) {
        // A missing bundle counts as an update. Dropping the stored link means a later TTS button
        // press starts from a null link rather than an item from the old feed.
        if (bundle == null || bundle.getBoolean("com.solrilix.newsaggregatorwidget.EXTRA_IS_FEED_UPDATED")) {
            ttsPlayerRepository.lastUrl = null
        }
    }

    private fun handleItemClicked(context: Context, widgetId: Int, bundle: Bundle?) {
        // For a non-TTS click, example: `lastUrl` "a", clicked link "b", `isVibrationEnabled`
        // false, so playback is reset. The same link, or the flag set to true, leaves playback
        // alone. A null bundle compares `lastUrl` against null.
        if (bundle?.getBoolean("com.solrilix.newsaggregatorwidget.EXTRA_IS_TTS") == true) {
            handleTts(context, widgetId, bundle.getString("com.solrilix.newsaggregatorwidget.EXTRA_LINK"))
        } else if (ttsPlayerRepository.lastUrl != bundle?.getString("com.solrilix.newsaggregatorwidget.EXTRA_LINK")) {
            if (!prefs.isVibrationEnabled) {
                resetPlayback(context, widgetId)
            }
        }
    }

    private fun handleFeedNavigation(context: Context, widgetId: Int) {
        // While playing, `lastUrl` is kept so the TTS button can still match and stop the item
        // being read.
        if (!ttsPlayerManager.isPlaying()) {
            ttsPlayerRepository.lastUrl = null
        }
        if (!prefs.isVibrationEnabled) {
            resetPlayback(context, widgetId)
        }
    }

    // Stops playback when the same link is already playing, otherwise starts reading the widget's feed
    private fun handleTts(context: Context, widgetId: Int, link: String?) {
        runBlocking {
            // The value from `getLastReadTime` serves as the feed id for both the feed and item
            // lookups. An unknown feed yields an empty name for the analytics event.
            val feedId = widgetRepository.getLastReadTime(widgetId)
            val feedName = feedRepository.getFeedById(feedId)?.url ?: ""
            val lastPlayedLink = ttsPlayerRepository.lastUrl
            val feedItems = feedItemRepository.getFeedItems(feedId)
            when {
                // Example: speaking, `lastUrl` "x", link "x" stops playback. Link "y", or nothing
                // speaking, logs and starts reading from the link over the whole item list.
                // `runBlocking` holds the calling thread until the repository calls return.
                player.isSpeaking() && lastPlayedLink == link -> resetPlayback(context, widgetId)
                else -> {
                    firebaseAnalytics.logPlaySound(feedName, 0)
                    ttsPlayerManager.startPlaying(link, feedItems)
                }
            }
        }
    }

    private fun handleTtsButtonClick(context: Context, widgetId: Int) {
        // Reusing `lastUrl` as the link makes the button stop the current item while speaking.
        // Otherwise it restarts from that link, which may be null.
        handleTts(context, widgetId, ttsPlayerRepository.lastUrl)
    }

    private fun updatePlaybackLink(bundle: Bundle?) {
        // A null bundle or a missing extra clears `lastUrl`. The list is refreshed so its rows are
        // rebuilt after the link changes.
        ttsPlayerRepository.lastUrl = bundle?.getString("com.solrilix.newsaggregatorwidget.EXTRA_LINK")
        refreshNewsList()
    }

    fun resetPlayback(context: Context, widgetId: Int) {
        // The play icon is set even when nothing was playing, so the button always ends in the
        // stopped state.
        ttsPlayerManager.stopPlaying()
        updatePlayButton(context, widgetId, isSpeaking = true)
    }

    private fun refreshNewsList() {
        // All instances of the provider are notified, not only `widgetId`, so every widget's list
        // re-queries its data.
        val componentName = ComponentName(appContext.packageName, widgetProvider::class.java.name)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.newsList)
    }

    // true shows the play icon, false the pause icon
    private fun updatePlayButton(context: Context, widgetId: Int, isSpeaking: Boolean) {
        // A bare layout carries only the button image. `partiallyUpdateAppWidget` merges it into
        // the current views instead of replacing the whole widget.
        val views = newsWidgetViewFactory.createWidgetLayout(context)
        views.setImageViewResource(R.id.tts_button, if (isSpeaking) R.drawable.ic_play_arrow else R.drawable.ic_pause_arrow)
        appWidgetManager.partiallyUpdateAppWidget(widgetId, views)
    }
}
