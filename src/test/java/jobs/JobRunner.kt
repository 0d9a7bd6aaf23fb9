package jobs

import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Looper
import com.solrilix.newsaggregatorwidget.data.local.db.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// Helpers of the job tests: Robolectric's JobScheduler only records jobs, so the tests run them as JobScheduler would.

fun JobInfo.params() = JobParameters(null, null, id, extras, transientExtras, null, 0, false, false, false, null, null, null)

/** Creates the service the JobInfo names and starts it with the job's extras. */
fun runJob(info: JobInfo): JobService {
    @Suppress("UNCHECKED_CAST")
    val service = Robolectric.buildService(Class.forName(info.service.className) as Class<JobService>).create().get()
    service.onStartJob(info.params())
    return service
}

/** The EXTRA_IS_LOADING values of the ACTION_FEED_LOADING broadcasts sent so far. */
fun loadingStates(app: Application) = shadowOf(app).broadcastIntents
    .filter { it.action == "com.solrilix.newsaggregatorwidget.ACTION_FEED_LOADING" }
    .map { it.getBooleanExtra("com.solrilix.newsaggregatorwidget.EXTRA_IS_LOADING", false) }

/** AppDatabase keeps its instance in a static field, which outlives the test's Application; the next test gets its own. */
fun forgetDatabase() = AppDatabase::class.java.getDeclaredField("instance").run { isAccessible = true; set(null, null) }

/** Room calls off the main thread. */
fun <T> io(block: suspend () -> T): T = runBlocking { withContext(Dispatchers.IO) { block() } }

/** Idles the main looper while background coroutines work, until [done] or about 10 s. */
fun waitFor(done: () -> Boolean) {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return
        Thread.sleep(100)
    }
}
