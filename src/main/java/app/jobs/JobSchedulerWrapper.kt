package app.jobs

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context

class JobSchedulerWrapper(private val context: Context, private val jobScheduler: JobScheduler) {
    fun schedule(arguments: JobSchedulerArguments) {

        val component = ComponentName(context, arguments.jobClass.java)

        // The same job class with equal tagData gives an equal id, and scheduling a pending id
        // replaces that job. Run within 1 s; failed runs retry linearly after 10 s, 20 s, 30 s.
        val jobInfo = JobInfo.Builder(arguments.computeHash(), component)
            .setMinimumLatency(0)
            .setOverrideDeadline(1000)
            .setBackoffCriteria(10000, JobInfo.BACKOFF_POLICY_LINEAR)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setExtras(arguments.data)
            .build()

        jobScheduler.schedule(jobInfo)
    }

    companion object
}
