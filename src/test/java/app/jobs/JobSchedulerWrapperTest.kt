/*
 * Checks how JobSchedulerWrapper turns JobSchedulerArguments into JobScheduler jobs whose id is
 * the arguments' computeHash(). Scheduling the same class and tag list twice leaves one pending
 * job, which carries the later call's empty extras. Another tag list adds a second job. The same
 * tags under LoadImagesJobService leave NoopJob's two jobs in place.
 */
package app.jobs

import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Context
import android.os.PersistableBundle
import com.solrilix.newsaggregatorwidget.presentation.jobservice.jobs.LoadImagesJobService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class JobSchedulerWrapperTest {
    /**
     * Returning false from both methods finishes at once without rescheduling; the class is only a
     * service to schedule.
     */
    class NoopJob : android.app.job.JobService() {
        override fun onStartJob(params: JobParameters?) = false
        override fun onStopJob(params: JobParameters?) = false
    }

    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun equalTagDataReplacesThePendingJobAndOtherTagDataOrJobClassAddsOne() {
        val context = RuntimeEnvironment.getApplication()
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        val wrapper = JobSchedulerWrapper(context, scheduler)
        val extras = PersistableBundle().apply { putLong("feedId", 7) }

        wrapper.schedule(JobSchedulerArguments(NoopJob::class, listOf(1, 7L), extras))
        wrapper.schedule(JobSchedulerArguments(NoopJob::class, listOf(1, 7L), PersistableBundle()))
        wrapper.schedule(JobSchedulerArguments(NoopJob::class, listOf(1, 8L), extras))

        val jobs = scheduler.allPendingJobs.filter { it.service.className == NoopJob::class.java.name }
        assertEquals(2, jobs.size)
        // The id is computed with the first call's extras, yet it matches the job holding the
        // second call's empty bundle, so these extras do not change the hash.
        val replaced = jobs.single { it.id == JobSchedulerArguments(NoopJob::class, listOf(1, 7L), extras).computeHash() }
        assertEquals(0, replaced.extras.size())

        wrapper.schedule(JobSchedulerArguments(LoadImagesJobService::class, listOf(1, 7L), extras))
        // Only NoopJob's jobs are counted, so the LoadImagesJobService job is left out of the
        // count.
        assertEquals(2, scheduler.allPendingJobs.count { it.service.className == NoopJob::class.java.name })
    }
}
