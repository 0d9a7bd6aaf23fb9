package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings

import android.app.job.JobParameters
import android.app.job.JobService
import app.repository.SyncScheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UpdateJobService: JobService(), KoinComponent {
    private val scope: CoroutineScope by inject()
    private val repository: SyncScheduler by inject()

    /**
     * Returning true keeps the job running while the sync runs in the injected scope; the job is
     * finished when the sync returns.
     */
    override fun onStartJob(params: JobParameters): Boolean {
        scope.launch {
            repository.runSync(0, -1L, syncContent = false)
            jobFinished(params, false)
        }
        return true
    }

    /**
     * Returning true asks the system to reschedule the job if it is stopped.
     */
    override fun onStopJob(params: JobParameters): Boolean {
        return true
    }
}
