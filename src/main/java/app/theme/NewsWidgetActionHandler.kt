/*
 * Turns widget broadcast actions into updates on a news home-screen widget. handleAction picks a
 * handler by action string. Most view handlers build a fresh layout from viewFactory, set only the
 * views they change, and push it with a partial update, often after telling the list to reload its
 * data. The per-widget value from getLastReadTime serves as the current feed id: switchFeed writes
 * it, and the loading, language, open-feed and loadFeed paths read it. Several handlers run inside
 * runBlocking, so the calling thread waits until their repository work completes.
 */
package app.theme

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.RemoteViews
import android.widget.Toast
import app.analytics.AnalyticsTracker
import app.context.PrefsStore
import app.repository.FeedItemRepository
import app.repository.FeedRepository
import app.repository.PreferenceStore
import app.repository.ReadProgressStore
import app.repository.SyncScheduler
import app.core.DateFormatter
import app.ui.setVisible
import app.util3.ContextUtils
import app.util3.NetworkMonitor
import app.widget.Debouncer
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.data.model.Feed
import com.solrilix.newsaggregatorwidget.presentation.ad.AdActivity
import com.solrilix.newsaggregatorwidget.presentation.app.modules.main.MainActivity
import core.logging.Logger
import kotlinx.coroutines.runBlocking

/**
 * Besides the injected collaborators, its only fields are the widget manager and a debouncer.
 * Per-widget and setting values are read from and written to the injected stores on each call.
 */
class NewsWidgetActionHandler(
    private val baseContext: Context,
    private val widgetRepository: ReadProgressStore,
    private val feedRepository: FeedRepository,
    private val feedItemRepository: FeedItemRepository,
    private val settingsRepository: PreferenceStore,
    private val widgetJobRepository: SyncScheduler,
    private val viewFactory: NewsWidgetViewFactory,
    private val log: Logger,
    private val intentFactory: WidgetIntentFactory,
    private val prefs: PrefsStore
) {
    /**
     * Obtained once from baseContext and reused for every update and data-changed notification
     * this handler sends.
     */
    private val widgetManager: AppWidgetManager = AppWidgetManager.getInstance(baseContext)
    /**
     * One instance serves every widget id, so image-load refreshes for different widgets go
     * through the same debouncer.
     */
    private val debouncer = Debouncer()

    /**
     * Unknown actions are only logged. Scroll and feed-switch actions differ only in the number
     * passed: -1 means up or previous, and 1 means down or next. The global-feed action passes 0,
     * which switchFeed treats as the first feed.
     */
    fun handleAction(action: String, widgetId: Int, extras: Bundle?) {
        val context = ContextUtils.getContext(baseContext)

        when (action) {
            ACTION_FEED_LOADING -> handleFeedLoading(context, widgetId, extras)
            ACTION_NOTIFY_DATA_CHANGED -> handleNotifyDataChanged(context, widgetId)
            ACTION_IMAGES_LOADED -> handleImagesLoaded(widgetId, extras)
            ACTION_ITEM_CLICKED -> handleItemClicked(context, extras)
            ACTION_NEWS_SCROLL_UP -> scrollNews(context, widgetId, -1)
            ACTION_SHOW_NEXT_FEED -> handleSwitchFeedAction(context, widgetId, 1)
            ACTION_SHOW_PREV_FEED -> handleSwitchFeedAction(context, widgetId, -1)
            ACTION_SHOW_GLOBAL_FEED -> handleSwitchFeedAction(context, widgetId, 0)
            ACTION_OPEN_SELECTED_FEED -> handleOpenSelectedFeed(context, widgetId)
            ACTION_GLOBAL_FEED -> handleGlobalFeedChanged(context, widgetId)
            ACTION_NEWS_SCROLL_DOWN -> scrollNews(context, widgetId, 1)
            ACTION_OPEN_NETWORK_SETTINGS -> handleOpenNetworkSettings(context, widgetId)
            ACTION_REFRESH_FEED -> handleRefreshFeed(context, widgetId)
            ACTION_TTS_ENABLE_CHANGE -> handleTtsEnableChange(context, widgetId)
            ACTION_LANGUAGE_CHANGED -> handleLanguageChanged(context, widgetId)
            else -> log.warn("Unsupported widget action: $action, widgetId=$widgetId")
        }
    }

    private fun handleFeedLoading(context: Context, widgetId: Int, extras: Bundle?) = runBlocking {
        // A missing bundle or key counts as not loading, so the finished-loading branch runs.
        val isLoading = extras?.getBoolean(EXTRA_IS_LOADING) ?: false
        log.debug("handleFeedLoading widgetId=$widgetId isLoading=$isLoading")
        val feed = feedRepository.getFeedById(widgetRepository.getLastReadTime(widgetId))
        // This is null when no feed matches the stored id or the feed has no update time; the
        // title text is then set to null.
        val lastUpdatedAt = feed?.lastUpdatedAt?.let { DateFormatter.format(context, it) }

        val views = viewFactory.createWidgetLayout(context).apply {
            // The two refresh controls swap: while loading, refreshBtn shows and emptyRefresh
            // hides, and the reverse once loading ends.
            setVisible(R.id.emptyRefresh, !isLoading)
            setVisible(R.id.refreshBtn, isLoading)
            setTextViewText(R.id.updateTitle, lastUpdatedAt)
            if (!isLoading) {
                setVisible(R.id.emptyView, false)
                setVisible(R.id.error_feed_message, false)
                setVisible(R.id.newsList, true)
                setVisible(R.id.globalFeedBtn, settingsRepository.isAutoRefresh)
                setVisible(R.id.tts_button, settingsRepository.isNotificationsEnabled)
                // The list is told to reload only after loading finishes, so it picks up the newly
                // fetched items.
                widgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.newsList)
            }
        }

        widgetManager.partiallyUpdateAppWidget(widgetId, views)
    }

    private fun handleGlobalFeedChanged(context: Context, widgetId: Int) = runBlocking {
        val view = viewFactory.createWidgetLayout(context)
        val lastReadTime = widgetRepository.getLastReadTime(widgetId)

        // handleLanguageChanged labels the stored value -1 as all news; when isAutoRefresh is
        // false, a widget on -1 is moved to a feed. If no feed has id -1, direction 1 from index
        // -1 gives (n - 1 + 1) % n = 0, the first feed.
        if (settingsRepository.isAutoRefresh.not() && lastReadTime == -1L) {
            handleSwitchFeedAction(context, widgetId, 1)
        }

        val count = feedRepository.countFeeds()
        // The previous and next buttons appear only when there are at least two feeds to step
        // between.
        view.setVisible(R.id.prevFeedBtn, count > 1)
        view.setVisible(R.id.nextFeedBtn, count > 1)
        view.setVisible(R.id.globalFeedBtn, settingsRepository.isAutoRefresh)
        widgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.newsList)
        widgetManager.partiallyUpdateAppWidget(widgetId, view)
    }

    private fun handleImagesLoaded(widgetId: Int, extras: Bundle?) {
        val imageUrls = extras?.getStringArrayList(EXTRA_IMAGE_URLS)
        // A null bundle, a missing key and an empty list all stop here without scheduling
        // anything.
        if (imageUrls.isNullOrEmpty()) {
            log.error("handleImagesLoaded extras or urls isNullOrEmpty")
            return
        }

        widgetJobRepository.scheduleSync(imageUrls)

        debouncer.schedule {
            widgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.newsList)
        }
    }

    private fun handleLanguageChanged(context: Context, widgetId: Int) {
        val view = viewFactory.createWidgetLayout(context)
        val lastReadTime = widgetRepository.getLastReadTime(widgetId)
        // Only the all-news view (stored value -1) has a string-resource title that must follow
        // the language; feed titles come from feed.name and are left alone.
        if (lastReadTime == -1L) {
            view.setTextViewText(
                R.id.feedName,
                ContextUtils.getContext(context).getString(R.string.title_all_news)
            )
            widgetManager.partiallyUpdateAppWidget(widgetId, view)
        }
    }

    private fun scrollNews(context: Context, widgetId: Int, count: Int) {
        val views = viewFactory.createWidgetLayout(context)
        // count is a relative step: -1 moves the list up by one position, and 1 moves it down.
        views.setRelativeScrollPosition(R.id.newsList, count)
        widgetManager.partiallyUpdateAppWidget(widgetId, views)

        // Each scroll is followed by a second partial update with a zero offset.
        resetScroll(context, widgetId)
    }

    private fun resetScroll(context: Context, widgetId: Int) {
        val views = viewFactory.createWidgetLayout(context)
        views.setRelativeScrollPosition(R.id.newsList, 0)
        widgetManager.partiallyUpdateAppWidget(widgetId, views)
    }

    private fun handleNotifyDataChanged(context: Context, widgetId: Int) {
        val views = viewFactory.createWidgetLayout(context)
        // The fresh layout carries no changes, so the list data reloads while every other view
        // keeps its last state.
        widgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.newsList)
        widgetManager.partiallyUpdateAppWidget(widgetId, views)
    }

    private fun handleItemClicked(context: Context, extras: Bundle?) {
        // Clicks flagged as TTS are ignored here.
        if (extras?.getBoolean(EXTRA_IS_TTS) == true)
            return

        val link = extras?.getString(EXTRA_LINK)

        if (link == null) {
            log.error("OnItemClicked, extras or EXTRA_LINK is null")
            return
        }

        // maxItems selects the click mode. 0 opens the link, possibly after an interstitial; 1
        // hands all item extras to MainActivity; any other value does nothing.
        when (settingsRepository.maxItems) {
            0 -> {
                var needShowInterstitial = true
                // When isWifiOnly is true, the counter is skipped and the link always opens
                // straight in the browser.
                if (!settingsRepository.isWifiOnly) {
                    // Every fifth click asks for an interstitial; the counter restarts either way
                    var counter = settingsRepository.refreshInterval
                    counter++
                    log.debug("clicked count= $counter")
                    // Example: a stored 3 becomes 4, which is not above 4, so 4 is saved and the
                    // browser opens. A stored 4 becomes 5, so 0 is saved and the ad path is tried.
                    needShowInterstitial = counter > 4
                    settingsRepository.refreshInterval = if (needShowInterstitial) 0 else counter
                    if (needShowInterstitial) {
                        // Without a connection, the counter has still been reset to 0, and the
                        // code falls through to the browser launch.
                        if (NetworkMonitor.updateConnectionState(
                                context
                            )
                        ) {
                            // The link travels to AdActivity under EXTRA_LINK, and the return
                            // skips the browser launch.
                            val adIntent = Intent(context, AdActivity::class.java)
                            adIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            adIntent.putExtra(EXTRA_LINK, link)
                            context.startActivity(adIntent)
                            return
                        }
                    }
                }

                // A failure to start the viewer, such as no app able to handle the link, is caught
                // and reported with a toast.
                try {
                    val browserIntent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(link)).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    context.startActivity(
                        browserIntent
                    )
                } catch (e: Exception) {
                    Toast.makeText(context, R.string.browser_error, Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }
            }

            1 -> try {
                val intent = Intent(context, MainActivity::class.java)
                // NEW_TASK is required to start an activity from a non-activity context;
                // CLEAR_TASK replaces any existing task of the app.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                // extras is non-null here because link was read from it. The catch below covers
                // any launch failure.
                intent.putExtras(checkNotNull(extras))
                intent.putExtra("direct_exit", true)
                context.startActivity(intent)
                // The analytics event is logged only if startActivity returns without throwing.
                AnalyticsTracker.requireInstance()
                    .logSelectContent(link)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            else -> {}
        }
    }

    private fun handleOpenNetworkSettings(context: Context, widgetId: Int) {
        val view = viewFactory.createWidgetLayout(context)
        // A full updateAppWidget is used here rather than a partial one, so the whole layout is
        // replaced by this fresh one with emptyRefresh hidden.
        view.setViewVisibility(R.id.emptyRefresh, View.GONE)
        widgetManager.updateAppWidget(widgetId, view)
        // Opens the general system Settings screen.
        val intent = Intent(Settings.ACTION_SETTINGS).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    private fun handleOpenSelectedFeed(context: Context, widgetId: Int) {
        val lastReadTime = widgetRepository.getLastReadTime(widgetId)
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // The stored value is passed unchanged as a Long extra, including -1.
        intent.putExtra("feedId", lastReadTime)
        context.startActivity(intent)
    }

    private fun handleRefreshFeed(context: Context, widgetId: Int) {
        val views = viewFactory.createWidgetLayout(context)
        // loadFeed mutates views in place with needRefresh set to true; the update is pushed only
        // after it returns.
        loadFeed(widgetId, views, true)
        widgetManager.partiallyUpdateAppWidget(widgetId, views)
    }

    private fun handleSwitchFeedAction(context: Context, widgetId: Int, direction: Int) = runBlocking {
        val feed = switchFeed(widgetId, direction)
        // Null means no feeds exist or the direction was invalid; the widget is left unchanged.
        if (feed == null) {
            log.error("onUpdate switchFeed returned null")
            return@runBlocking
        }

        val views = viewFactory.createWidgetLayout(context).apply {
            setViewVisibility(R.id.newsList, View.VISIBLE)
            setTextViewText(R.id.feedName, feed.name)
            // The list returns to its top for the newly selected feed.
            setScrollPosition(R.id.newsList, 0)
            setViewVisibility(R.id.update_error_icon, View.GONE)
            setViewVisibility(R.id.emptyView, View.INVISIBLE)
        }

        // loadFeed runs here only in offline mode, and then with needRefresh set to false.
        if (prefs.isOfflineMode()) {
            loadFeed(widgetId, views, false)
        }

        widgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.newsList)
        widgetManager.partiallyUpdateAppWidget(widgetId, views)
    }

    // Direction 0 selects the first feed; -1 and 1 step through the feeds with wrap-around.
    private suspend fun switchFeed(widgetId: Int, direction: Int): Feed? {
        // An empty feed list yields null for every direction.
        val feeds = feedRepository.getAllFeeds().takeIf { it.isNotEmpty() } ?: return null

        when (direction) {
            -1, 1 -> {}
            0 -> {
                val feed = feeds[0]
                widgetRepository.setLastReadTime(widgetId, feed.id)
                return feed
            }
            else -> {
                log.error("Invalid direction $direction")
                return null
            }
        }

        val currentFeedId = widgetRepository.getLastReadTime(widgetId)
        val currentIndex = feeds.indexOfFirst { it.id == currentFeedId }
        // Adding feeds.size keeps the sum non-negative before the modulo. With 3 feeds, index 0
        // and direction -1 give (3 + 0 - 1) % 3 = 2, the last feed. An id not in the list gives
        // index -1, so with 3 feeds direction 1 lands on feed 0 and direction -1 on feed 1.
        val feed = feeds[(feeds.size + currentIndex + direction) % feeds.size]
        // The chosen id is written back so the next switch steps from it.
        widgetRepository.setLastReadTime(widgetId, feed.id)
        return feed
    }

    private fun handleTtsEnableChange(context: Context, widgetId: Int) {
        val view = viewFactory.createWidgetLayout(context)

        view.setVisible(R.id.tts_button, settingsRepository.isNotificationsEnabled)
        // The button's click target is rebuilt by intentFactory for this widget id each time
        // visibility is refreshed.
        val pendingIntent = intentFactory.createReceiverPendingIntent(widgetId, ACTION_TTS_BUTTON_CLICKED)
        view.setOnClickPendingIntent(R.id.tts_button, pendingIntent)
        widgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.newsList)
        widgetManager.partiallyUpdateAppWidget(widgetId, view)
    }

    private fun loadFeed(widgetId: Int, views: RemoteViews, needRefresh: Boolean) = runBlocking {
        log.debug("NewsWidgetActionHandler.loadFeed $widgetId, $needRefresh")

        val currentFeedId = widgetRepository.getLastReadTime(widgetId)
        // Counted before the sync runs, so the result reflects the items stored at call time.
        val isEmptyFeed = feedItemRepository.countItems(currentFeedId) == 0
        // The Boolean result of runSync is treated as whether the network was reachable.
        val isInternetAvailable = widgetJobRepository.runSync(
            widgetId,
            currentFeedId,
            needRefresh
        )

        // There are three outcomes: an empty feed with network shows emptyView, an empty feed
        // without network shows the error message, and a feed with items shows the list.
        views.setVisible(R.id.emptyView, isEmptyFeed && isInternetAvailable)
        views.setVisible(R.id.error_feed_message, isEmptyFeed && !isInternetAvailable)
        views.setVisible(R.id.newsList, !isEmptyFeed)
    }

    /**
     * handleAction compares action strings exactly, so these must match the actions and extras put
     * on the widget's intents.
     */
    companion object {
        const val ACTION_OPEN_SELECTED_FEED = "com.solrilix.newsaggregatorwidget.ACTION_OPEN_SELECTED_FEED"
        const val ACTION_FEED_LOADING = "com.solrilix.newsaggregatorwidget.ACTION_FEED_LOADING"
        const val ACTION_GLOBAL_FEED = "com.solrilix.newsaggregatorwidget.ACTION_GLOBAL_FEED"
        const val ACTION_SHOW_GLOBAL_FEED = "com.solrilix.newsaggregatorwidget.ACTION_SHOW_GLOBAL_FEED"
        const val ACTION_ITEM_CLICKED = "com.solrilix.newsaggregatorwidget.ACTION_ITEM_CLICKED"
        const val ACTION_NEWS_SCROLL_UP = "com.solrilix.newsaggregatorwidget.ACTION_NEWS_SCROLL_UP"
        const val ACTION_SHOW_PREV_FEED = "com.solrilix.newsaggregatorwidget.ACTION_SHOW_PREV_FEED"
        const val ACTION_TTS_ENABLE_CHANGE = "com.solrilix.newsaggregatorwidget.ACTION_TTS_ENABLE_CHANGE"
        const val ACTION_REFRESH_FEED = "com.solrilix.newsaggregatorwidget.ACTION_REFRESH_FEED"
        const val ACTION_LANGUAGE_CHANGED = "com.solrilix.newsaggregatorwidget.ACTION_LANGUAGE_CHANGED"
        const val ACTION_OPEN_NETWORK_SETTINGS = "com.solrilix.newsaggregatorwidget.ACTION_OPEN_NETWORK_SETTINGS"
        const val ACTION_NEWS_SCROLL_DOWN = "com.solrilix.newsaggregatorwidget.ACTION_NEWS_SCROLL_DOWN"
        const val ACTION_NOTIFY_DATA_CHANGED = "com.solrilix.newsaggregatorwidget.ACTION_NOTIFY_DATA_CHANGED"
        const val ACTION_SHOW_NEXT_FEED = "com.solrilix.newsaggregatorwidget.ACTION_SHOW_NEXT_FEED"
        const val ACTION_IMAGES_LOADED = "com.solrilix.newsaggregatorwidget.ACTION_IMAGES_LOADED"
        const val ACTION_TTS_BUTTON_CLICKED = "com.solrilix.newsaggregatorwidget.ACTION_TTS_BUTTON_CLICKED"

        const val EXTRA_IS_LOADING = "com.solrilix.newsaggregatorwidget.EXTRA_IS_LOADING"
        const val EXTRA_IMAGE_URLS = "com.solrilix.newsaggregatorwidget.EXTRA_IMAGE_URLS"
        const val EXTRA_IS_TTS = "com.solrilix.newsaggregatorwidget.EXTRA_IS_TTS"
        const val EXTRA_LINK = "com.solrilix.newsaggregatorwidget.EXTRA_LINK"
    }
}
