/*
 * Runs as a scheduled job that refreshes feeds for a widget and tells the widget when loading
 * starts and stops. doWork reads the widget id, feed id and force flag that createRequest stores
 * in the job extras, then passes them to loadFeeds. loadFeeds chooses the feeds, sends a loading
 * broadcast, runs updateFeed on each feed in turn, and sends a stop broadcast in a finally block
 * so it goes out even if an update throws. The fields loading and feedsChanged are shared by these
 * methods: feedsChanged is reset at the start of each run and sent with every broadcast.
 */
package com.solrilix.newsaggregatorwidget.presentation.jobservice.jobs

import android.app.job.JobParameters
import android.content.Intent
import android.os.PersistableBundle
import app.jobs.CoroutineJobService
import app.jobs.JobSchedulerArguments
import app.repository.FeedItemRepository
import app.repository.FeedRepository
import app.repository.KeywordFilter
import app.repository.MainListFeedsRepository
import app.repository.ReadProgressStore
import app.theme.WidgetIntentFactory
import com.solrilix.newsaggregatorwidget.data.model.Feed
import com.solrilix.newsaggregatorwidget.data.model.FeedItem
import core.logging.Logger
import org.koin.android.ext.android.get
import util.toBoolean
import util.toInt

class LoadFeedJobService : CoroutineJobService() {

    private val feedRepository by lazy { get<FeedRepository>() }
    private val widgetRepository by lazy { get<ReadProgressStore>() }
    private val feedItemDao by lazy { get<FeedItemRepository>() }
    private val feedUpdater by lazy { get<MainListFeedsRepository>() }
    private val thumbnailStorage by lazy { get<KeywordFilter>() }

    private val logger by lazy {
        get<Logger>()
    }

    private val widgetUpdater by lazy {
        get<WidgetIntentFactory>()
    }

    @Volatile
    private var loading = false
    private var feedsChanged = false

    override suspend fun doWork(parameters: JobParameters) {
        logger.info("LoadFeedJobService start $this")
        val widgetId = parameters.extras!!.getInt("widgetId", 0)
        val feedId = parameters.extras!!.getLong("feedId", -1)
        // The flag is stored as an int by createRequest and turned back into a Boolean here; a
        // missing key reads as 0.
        val force = parameters.extras!!.getInt("force").toBoolean()
        logger.info("LoadFeedJobService widgetId=$widgetId, feedId=$feedId")
        loadFeeds(widgetId, feedId, force)
        logger.info("LoadFeedJobService.loadFeeds finished")
    }

    override fun onStopRequested(params: JobParameters) {
        logger.info("LoadFeedJobService onStop $this")
        val widgetId = params.extras!!.getInt("widgetId", 0)
        // No feed id is passed, so the default -1 is used.
        broadcastLoadingState(widgetId, isLoading = false)
    }

    override fun onDestroy() {
        logger.info("LoadFeedJobService onDestroy $this")
    }

    /**
     * Null or blank enclosures are dropped, and the set removes duplicate URLs.
     */
    private fun extractThumbnailUrls(list: List<FeedItem>) =
        list.mapNotNull { it.enclosure.takeUnless { it.isNullOrBlank() } }.toSet()

    private suspend fun loadFeeds(widgetId: Int, feedId: Long, force: Boolean) {
        // When force is false the feeds come from getFeedsByCategory; when it is true they come
        // from getUnreadFeeds.
        val feeds = if (!force) feedRepository.getFeedsByCategory(feedId) else feedRepository.getUnreadFeeds(feedId)
        logger.info("LoadFeedJobService feeds to update: (${feeds.joinToString(", ") { "${it.id}: ${it.name}" }})")

        // With no feeds, the method returns before any broadcast is sent, so the widget never sees
        // a loading state.
        if (feeds.isEmpty()) {
            logger.info("LoadFeedJobService Feeds are up to date")
            return
        }

        return try {
            feedsChanged = false
            broadcastLoadingState(widgetId, isLoading = true, feedId)
            for (feed in feeds) {
                updateFeed(feed)
            }
        } finally {
            broadcastLoadingState(widgetId, isLoading = false, feedId)
        }
    }

    private fun broadcastLoadingState(widgetId: Int, isLoading: Boolean, feedId: Long = -1L) {
        // A broadcast goes out when the state flips, for example from false to true. It also goes
        // out when getLastReadTime(widgetId) equals feedId, even if the state did not change.
        if (loading != isLoading || widgetRepository.getLastReadTime(widgetId) == feedId) {
            loading = isLoading
            val intent = widgetUpdater.createReceiverIntent(widgetId, "com.solrilix.newsaggregatorwidget.ACTION_FEED_LOADING") {
                putExtra("com.solrilix.newsaggregatorwidget.EXTRA_IS_LOADING", isLoading)
                putExtra("com.solrilix.newsaggregatorwidget.EXTRA_IS_FEED_UPDATED", feedsChanged)
            }
            applicationContext.sendBroadcast(intent)
        }
    }

    private suspend fun updateFeed(feed: Feed) {
        // Feeds with a blank URL are skipped and do not set feedsChanged.
        if (feed.url.isBlank()) {
            logger.error("LoadFeedJobService(feedId=${feed.id}) Can't get feed by id")
            return
        }

        val oldThumbnails = extractThumbnailUrls(feedItemDao.getFeedItems(feed.id))
        logger.info("LoadFeedJobService(feedId=${feed.id}) Updating feed: ${feed.url}")
        feedUpdater.loadItemAsync(feed.id, feed.url)
        val newThumbnails = extractThumbnailUrls(feedItemDao.getFeedItems(feed.id))
        // The item set is read before and after the load. For example, old {a,b} and new {b,c}
        // leave {a} to evict.
        val unusedThumbnails = oldThumbnails - newThumbnails
        for (thumbnail in unusedThumbnails) {
            logger.info("LoadFeedJobService(feedId=${feed.id}) Deleting old thumbnail: $thumbnail")
            thumbnailStorage.evict(thumbnail)
        }

        feedRepository.deleteFeedById(feed.id)
        // The non-short-circuit or keeps the flag true once any feed's thumbnail set has changed
        // during this run.
        feedsChanged = (newThumbnails != oldThumbnails) or feedsChanged
    }

    companion object {

        /**
         * The bundle keys must match what doWork reads: widgetId, feedId, and force as 0 or 1.
         */
        fun createRequest(widgetId: Int, feedId: Long, force: Boolean) = JobSchedulerArguments(
            LoadFeedJobService::class, listOf(widgetId, feedId),
            PersistableBundle().apply {
                putInt("widgetId", widgetId)
                putLong("feedId", feedId)
                putInt("force", force.toInt())
            }
        )
    }
}
