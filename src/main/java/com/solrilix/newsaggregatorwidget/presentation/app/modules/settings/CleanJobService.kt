/*
 * Runs a scheduled job that marks every stored feed item as read on an injected coroutine scope,
 * then reports the job finished without asking for a reschedule.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings

import android.app.job.JobParameters
import android.app.job.JobService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.repository.FeedItemRepository

class CleanJobService : JobService(), KoinComponent {

    private val cleanupService: FeedItemRepository by inject()
    private val cleanupScope: CoroutineScope by inject()

    override fun onStartJob(parameters: JobParameters?): Boolean {
        cleanupScope.launch {
            cleanupService.markAllRead()
            jobFinished(parameters, false)
        }
        // Returning true tells the system the work goes on after this method returns, until
        // jobFinished is called.
        return true
    }

    /**
     * Returning true asks the system to reschedule the job if it is stopped early.
     */
    override fun onStopJob(parameters: JobParameters?): Boolean = true

}
