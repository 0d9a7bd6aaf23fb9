/*
 * Runs a subclass's suspending doWork on a background coroutine for each started job, then reports
 * it finished with no reschedule. onStartJob and onStopJob share the current Job and the running
 * and stopRequested flags. A stop sets the flag, calls the onStopRequested hook, cancels the
 * coroutine, and asks for a reschedule only if doWork was still running.
 */
package app.jobs

import android.app.job.JobParameters
import android.app.job.JobService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

abstract class CoroutineJobService : JobService() {
    private var job: Job? = null
    
    @Volatile
    private var running = false
    
    @Volatile
    var stopRequested = false
        private set

    abstract suspend fun doWork(params: JobParameters)
    open fun onStopRequested(params: JobParameters) = Unit

    final override fun onStartJob(params: JobParameters): Boolean {
        stopRequested = false

        val job = SupervisorJob()
        val scope = CoroutineScope(Dispatchers.Default + job)

        this.job = job

        scope.launch {
            try {
                running = true
                doWork(params)
            } catch (e: CancellationException) {
                // Rethrowing keeps the Exception handler below from swallowing cancellation, so a
                // cancelled job skips jobFinished.
                throw e
            } catch (e: Exception) {
                // The work failed; the job still finishes below.
            } finally {
                running = false
            }

            // Reached when doWork returns or fails; false asks for no reschedule.
            jobFinished(params, false)
        }

        return true
    }

    final override fun onStopJob(params: JobParameters): Boolean {
        stopRequested = true

        val running = running

        onStopRequested(params)

        job?.cancel()
        job = null

        return running
    }
}
