/*
 * Fetches all items from the injected AppRepository and saves them back through it only when the
 * fetch succeeds. A failed fetch prints its stack trace and saves nothing.
 */
package com.solrilix.newsaggregatorwidget.presentation.jobservice.jobs

import android.app.job.JobParameters
import app.jobs.CoroutineJobService
import app.repository.AppRepository
import org.koin.android.ext.android.inject

class SyncMetaJobService : CoroutineJobService() {
    val syncRepository: AppRepository by inject()
    override suspend fun doWork(params: JobParameters) {
        syncRepository.fetchAllItems().onSuccess {
            syncRepository.saveAll(it)
        }.onFailure {
            it.printStackTrace()
        }
    }
}
