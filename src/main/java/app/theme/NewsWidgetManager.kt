/*
 * Keeps each placed news widget in step with stored feed state and playback. Lifecycle calls first
 * expand their widget ids, where 0 stands for every placed widget. Each resulting id is then
 * either reset (playback reset, then markRead) or redrawn. A redraw reads the widget's stored feed
 * id, loads that feed and pushes either an empty view or a news view built from a NewsData
 * snapshot. Suspend work runs inside runBlocking, so callers wait on their own thread until it
 * finishes.
 */
package app.theme

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import app.context.PrefsStore
import app.feeds.DateStore
import app.repository.FeedItemRepository
import app.repository.FeedRepository
import app.repository.PreferenceStore
import app.repository.ReadProgressStore
import app.repository.SyncScheduler
import app.model.NewsData
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.widget.widgetProvider
import core.logging.Logger
import kotlinx.coroutines.runBlocking
import tts.TtsPlayerManager

/**
 * Manages and orchestrates interactions for all News Aggregator widget instances.
 *
 * ### Responsibilities:
 * - Rendering widget content based on the selected feed and state.
 * - Updating and refreshing all or specific widget instances.
 * - Handling widget lifecycle events (enabled, deleted, options changed).
 * - Processing widget actions (TTS controls, feed navigation).
 *
 * This class is the main coordination point for widget behavior, separating presentation
 * logic (via [NewsWidgetViewFactory]) and action handling (via [NewsWidgetActionHandler])
 * while maintaining access to repositories, settings, and services needed for updates.
 */
class NewsWidgetManager(
    private val context: Context,
    private val widgetRepository: ReadProgressStore,
    private val feedRepository: FeedRepository,
    private val feedItemRepository: FeedItemRepository,
    private val settingsRepository: PreferenceStore,
    private val widgetJobRepository: SyncScheduler,
    private val widgetViewFactory: NewsWidgetViewFactory,
    private val loadPresetUseCase: DateStore,
    private val actionHandler: NewsWidgetActionHandler,
    private val ttsHandler: WidgetActionHandler,
    private val ttsPlayerManager: TtsPlayerManager,
    private val log: Logger,
    private val prefs: PrefsStore,
) {

    /**
     * Fetched once at construction and shared by expandWidgetIds and updateWidget.
     */
    private val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)

    /**
     * Playback is reset before markRead for each id; an id 0 expands to all placed widgets and
     * repeated ids are handled once.
     */
    fun deleteWidgets(widgetIds: IntArray) {
        log.info("deleteWidgets ${widgetIds.contentToString()}")
        for (widgetId in expandWidgetIds(widgetIds)) {
            ttsHandler.resetPlayback(context, widgetId)
            widgetRepository.markRead(widgetId)
        }
    }

    /**
     * execute runs only when isShowTips is false and blocks until done; clearPreferences then runs
     * in every case.
     */
    fun enableWidgets() {
        log.info("enableWidgets")
        runBlocking {
            if (!prefs.isShowTips()) {
                loadPresetUseCase.execute()
            }
        }
        settingsRepository.clearPreferences()
    }

    /**
     * Both handlers see every action, TTS first; only feed navigation actions trigger a redraw,
     * and it uses appWidgetId as given, so 0 is not expanded here.
     */
    fun handleAction(action: String, appWidgetId: Int, data: Bundle?) {
        ttsHandler.handle(action, appWidgetId, data)
        actionHandler.handleAction(action, appWidgetId, data)
        if (action in feedActions) {
            updateWidget(appWidgetId)
        }
    }

    /**
     * newOptions is only logged; every expanded id gets a full redraw.
     */
    fun handleWidgetOptionsChanged(appWidgetId: Int, newOptions: Bundle?) {
        log.info("handleWidgetOptionsChanged appWidgetId=$appWidgetId, newOptions=$newOptions")
        for (widgetId in expandWidgetIds(intArrayOf(appWidgetId))) {
            updateWidget(widgetId)
        }
    }

    /**
     * Short-circuits: if countItems(-1L) is non-zero the result is true and runSync is never
     * called; otherwise runSync decides.
     */
    suspend fun hasEnabledWidgets(): Boolean {
        return feedItemRepository.countItems(-1L) != 0 || widgetJobRepository.runSync(0, -1L, false)
    }

    /** Replaces the id 0 with the ids of all placed widgets. */
    fun expandWidgetIds(widgetIds: IntArray): IntArray = buildSet {
        // Lazy, so getAppWidgetIds is queried only if an id 0 appears, and at most once.
        val allIds by lazy {
            val component = ComponentName(context.packageName, widgetProvider::class.java.name)
            appWidgetManager.getAppWidgetIds(component).toSet()
        }

        // The set keeps first-seen order and drops repeats; e.g. [5, 0, 5] with placed widgets {5,
        // 7} gives [5, 7].
        widgetIds.forEach {
            if (it == 0) addAll(allIds) else add(it)
        }
    }.toIntArray()

    fun updateWidget(appWidgetId: Int) {
        runBlocking {
            // Runs before the reads below so they see the synced state.
            widgetRepository.syncReadState(appWidgetId)
            val feedCount = feedRepository.countFeeds()
            // The value returned here is used as the feed id for the lookup.
            val feedId = widgetRepository.getLastReadTime(appWidgetId)
            val feed = feedRepository.getFeedById(feedId)
            // With no feeds, or no feed for the stored id, the empty view replaces the content.
            if (feedCount == 0 || feed == null) {
                val emptyView = widgetViewFactory.createEmptyView()
                appWidgetManager.updateAppWidget(appWidgetId, emptyView)
            } else {
                val items = feedItemRepository.countItems(feedId)
                // isEmpty is true only when the feed has zero items; isNetworkOk takes the result
                // of hasEnabledWidgets.
                val widgetState = NewsData(
                    feed = feed,
                    isSingleFeed = feedCount == 1,
                    isEmpty = items == 0,
                    isNetworkOk = hasEnabledWidgets(),
                    hasGlobalFeed = settingsRepository.isAutoRefresh,
                    hasTts = settingsRepository.isNotificationsEnabled,
                    isPlaying = ttsPlayerManager.isPlaying()
                )

                val remoteViews = widgetViewFactory.createNewsView(appWidgetId, widgetState)
                // Marks the list's data stale before the new views are pushed, so the list reloads
                // its rows.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.newsList)
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
            }
        }
    }

    /**
     * An id 0 in the input redraws every placed widget.
     */
    fun updateWidgets(widgetIds: IntArray) {
        log.info("updateWidgets ${widgetIds.contentToString()}")
        for (widgetId in expandWidgetIds(widgetIds)) {
            updateWidget(widgetId)
        }
    }

    companion object {
        /**
         * Only these three actions make handleAction redraw the widget.
         */
        val feedActions = setOf(
            "com.solrilix.newsaggregatorwidget.ACTION_SHOW_PREV_FEED",
            "com.solrilix.newsaggregatorwidget.ACTION_SHOW_NEXT_FEED",
            "com.solrilix.newsaggregatorwidget.ACTION_SHOW_GLOBAL_FEED"
        )
    }
}
