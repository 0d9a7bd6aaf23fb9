/*
 * Runs the injected SendLocalMetaUseCase each time the job executes, passing Unit as its argument
 * and never reading the job's extras.
 */
package com.solrilix.newsaggregatorwidget.presentation.jobservice.jobs

import android.app.job.JobParameters
import app.jobs.CoroutineJobService
import app.usecase.meta.SendLocalMetaUseCase
import org.koin.android.ext.android.inject

class SendLocalMetaJobService : CoroutineJobService() {
    val localMetaSender: SendLocalMetaUseCase by inject()
    override suspend fun doWork(params: JobParameters) {
        localMetaSender.execute(Unit)
    }
}
