/*
 * Downloads a list of image URLs taken from the job extras through the injected repository, then
 * tells receivers by broadcast which URLs are done. createArguments packs the URLs into a
 * PersistableBundle for scheduling, and doWork reads them back and downloads them in order. Each
 * finished URL is queued in pendingUrls, which is shared with the broadcast helpers. The queue is
 * sent as an ACTION_IMAGES_LOADED broadcast each time it reaches 20 entries, and once more when
 * the loop ends.
 */
package com.solrilix.newsaggregatorwidget.presentation.jobservice.jobs

import android.app.job.JobParameters
import android.os.PersistableBundle
import app.jobs.CoroutineJobService
import app.jobs.JobSchedulerArguments
import app.repository.KeywordFilter
import app.theme.WidgetIntentFactory
import core.logging.Logger
import java.util.LinkedList
import org.koin.android.ext.android.inject

class LoadImagesJobService : CoroutineJobService() {
    private val repository: KeywordFilter by inject()
    private val logger: Logger by inject()
    private val widgetIntents: WidgetIntentFactory by inject()
    private val pendingUrls = LinkedList<String>()
    override suspend fun doWork(params: JobParameters) {
        logger.log("LoadImagesJobService start $this")
        // A missing extra gives an empty array, so the loop ends at once and no broadcast is sent.
        val imageUrls = params.extras.getStringArray(EXTRA_IMAGE_URLS) ?: emptyArray<String>()
        logger.log("LoadImagesJobService imageUrls: [${imageUrls.joinToString()}] $this")
        val urlsToCache = LinkedList<String>()
        urlsToCache.addAll(imageUrls)
        // Cache URLs one by one until the queue is empty or the job is asked to stop
        while (urlsToCache.removeFirstOrNull()?.also { url ->
                logger.log("LoadImagesJobService Caching thumbnail: [$url] $this")
                repository.download(url)
                addPendingUrl(url)
            } != null && !stopRequested) {
        }
        // Sends whatever is left below the batch size of 20, including after an early stop.
        broadcastPendingUrls()
        logger.log("LoadImagesJobService finished $this")
    }

    fun addPendingUrl(url: String) {
        pendingUrls.add(url)
        // With 45 URLs, broadcasts go out after the 20th and 40th URLs, and the final flush in
        // doWork sends the last 5.
        if (pendingUrls.size >= 20) broadcastPendingUrls()
    }

    fun broadcastPendingUrls() {
        if (pendingUrls.isNotEmpty()) {
            val intent = widgetIntents.createReceiverIntent(
                0,
                "com.solrilix.newsaggregatorwidget.ACTION_IMAGES_LOADED"
            ) {
                putStringArrayListExtra("com.solrilix.newsaggregatorwidget.EXTRA_IMAGE_URLS", ArrayList(pendingUrls))
            }
            applicationContext.sendBroadcast(intent)
            // The extra holds its own ArrayList copy, so clearing here leaves the sent list intact
            // and puts each URL in only one broadcast.
            pendingUrls.clear()
        }
    }

    override fun onDestroy() {
        logger.log("LoadImagesJobService onDestroy $this")
    }

    override fun onStopRequested(params: JobParameters) {
        logger.log("LoadImagesJobService onStop $this")
    }

    companion object {
        private const val EXTRA_IMAGE_URLS = "image_urls"
        fun createArguments(imageUrls: List<String>): JobSchedulerArguments {
            val extras = PersistableBundle()
            extras.putStringArray(EXTRA_IMAGE_URLS, imageUrls.toTypedArray())
            return JobSchedulerArguments(
                LoadImagesJobService::class, listOf(3735941133L), extras
            )
        }
    }
}
