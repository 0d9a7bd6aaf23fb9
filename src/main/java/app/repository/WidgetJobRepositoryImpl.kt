/*
 * Decides whether feed and image downloads may run and, when they may, hands job requests to the
 * job scheduler. runSync checks connectivity and whether the feed needs loading before it queues a
 * feed job. isSyncPending filters out images that are already stored or downloading, merges the
 * rest with a queue kept between calls, and schedules one image job for the whole queue. Images
 * need more than a connection: on mobile data they load only while isFirstLaunch is true.
 */
package app.repository

import android.content.Context
import app.jobs.JobSchedulerWrapper
import app.util3.NetworkMonitor
import com.solrilix.newsaggregatorwidget.presentation.jobservice.jobs.LoadFeedJobService
import com.solrilix.newsaggregatorwidget.presentation.jobservice.jobs.LoadImagesJobService
import core.logging.Logger
import java.util.LinkedList

class WidgetJobRepositoryImpl(
    private val context: Context,
    private val widgetJobScheduler: JobSchedulerWrapper,
    private val feedRepository: FeedRepository,
    private val imageCacheRepository: KeywordFilter,
    private val settingsRepository: PreferenceStore,
    private val log: Logger,
) : SyncScheduler {
    private val pendingUrls = LinkedList<String>()

    override fun scheduleSync(imageUrls: List<String>) {
        // Despite the name, this drops the given URLs from the pending queue, under the same lock
        // as the other queue updates.
        synchronized(this) { pendingUrls.removeAll(imageUrls) }
    }

    override suspend fun runSync(widgetId: Int, widgetFeedId: Long, force: Boolean): Boolean {
        log.info("WidgetJobRepositoryImpl.loadFeed $widgetId,$widgetFeedId,$force")
        if (!canDownload()) {
            return false
        }

        // Without force, only feeds that isFeedPinned reports true for are loaded; other feeds
        // count as up to date and still return true.
        if (!force && !feedRepository.isFeedPinned(widgetFeedId)) {
            log.info("WidgetJobRepositoryImpl.loadFeed feed $widgetFeedId is up to date")
            return true
        }

        log.info("WidgetJobRepositoryImpl.loadFeed starting job $widgetId,$widgetFeedId")
        widgetJobScheduler.schedule(
            LoadFeedJobService.createRequest(widgetId, widgetFeedId, force)
        )

        return true
    }

    override fun isSyncPending(imageUrls: List<String>): Boolean {
        log.info("LoadFeedJobService.scheduleImagesCaching URLS:($imageUrls)")
        if (!canDownloadImage()) {
            return false
        }

        // URLs already on disk or being downloaded are dropped.
        val allRequestUrls =
            imageUrls.filterNot { url -> imageCacheRepository.isStoredOrDownloading(url) }
        synchronized(this) {
            pendingUrls.removeAll(allRequestUrls)
        }
        // New URLs go first and older pending ones after, with no duplicates. With new [a, b] and
        // pending [b, c], b is removed, giving [a, b, c].
        val fullQueue = allRequestUrls + pendingUrls.toList()
        synchronized(this) {
            pendingUrls.clear()
            pendingUrls.addAll(fullQueue)
        }

        if (fullQueue.isNotEmpty()) {
            log.info("LoadFeedJobService.scheduleImagesCaching(${fullQueue.joinToString()})")
            widgetJobScheduler.schedule(LoadImagesJobService.createArguments(fullQueue))
        } else {
            log.info("LoadFeedJobService.scheduleImagesCaching no urls to cache")
        }

        // The result is true whenever downloading was allowed, even when the queue was empty and
        // no job was scheduled.
        return true
    }

    private fun canDownload(): Boolean {
        log.info("WidgetJobRepositoryImpl.canDownload")
        when (val connectionType = NetworkMonitor.getNetworkType(context)) {
            // Any type other than WIFI or MOBILE, including none, blocks downloads.
            !in CONNECTION_TYPES -> {
                log.info("WidgetJobRepositoryImpl.canDownload not connected to the internet: $connectionType")
                return false
            }
        }
        return true
    }

    private fun canDownloadImage(): Boolean {
        log.info("WidgetJobRepositoryImpl.canDownload")
        // Mobile data is refused for images unless isFirstLaunch is set; on Wi-Fi, the general
        // check in canDownload decides.
        if (NetworkMonitor.getNetworkType(context) == "MOBILE"
            && !settingsRepository.isFirstLaunch) {

            log.info("WidgetJobRepositoryImpl.canDownloadImage cannot download by mobile network")
            return false
        }
        return canDownload()
    }

    companion object {
        private val CONNECTION_TYPES = arrayOf("WIFI", "MOBILE")
    }
}
