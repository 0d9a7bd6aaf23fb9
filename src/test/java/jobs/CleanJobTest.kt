/*
 * Checks the weekly cleanup job. The app schedules CleanJobService under job id 10 with a
 * seven-day interval. Running that job by hand with 1002 stored items removes the one item that
 * falls outside the newest 1000 and is not bookmarked. The bookmarked oldest item and the newest
 * item stay. Koin is stopped and the database forgotten after the test.
 */
package jobs

import android.app.job.JobScheduler
import android.content.Context
import app.feed.db.BookmarkAndNewsDao
import app.feed.db.ItemDao
import app.news.entity.LinkRef
import app.news.entity.NewsItem
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.CleanJobService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CleanJobTest {
    @After
    fun tearDown() {
        GlobalContext.stopKoin()
        forgetDatabase()
    }

    @Test
    fun weeklyCleanupTrimsOldItemsButKeepsBookmarkedOnes() {
        val app = RuntimeEnvironment.getApplication()
        val scheduler = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // getPendingJob returns null if nothing is scheduled under id 10, so the !! fails the test
        // when the app did not schedule it.
        val clean = scheduler.getPendingJob(10)!!
        assertEquals(CleanJobService::class.java.name, clean.service.className)
        assertEquals(TimeUnit.DAYS.toMillis(7), clean.intervalMillis)

        val koin = GlobalContext.get()
        val items = koin.get<ItemDao>()
        // 1002 items, oldest first: the two oldest fall outside the newest 1000; the oldest is bookmarked (general folder, id 1).
        io {
            // Item n is dated n seconds in, so item 0 is the oldest and item 1001 the newest.
            items.insertItems((0 until 1002).map { NewsItem().apply { title = "$it"; link = "https://feeds.example/$it"; pubDate = Date(it * 1000L) } })
            koin.get<BookmarkAndNewsDao>().insert(LinkRef(1, "https://feeds.example/0"))
        }

        // runJob builds the service and calls onStartJob; the cleanup then finishes in the
        // background.
        val service = runJob(clean)
        val links = listOf(0, 1, 1001).map { "https://feeds.example/$it" }
        // Polls until item 1 is gone, leaving items 0 and 1001, and the job has reported that it
        // finished.
        waitFor { io { items.getItemsByIds(links) }.size == 2 && shadowOf(service).isJobFinished }
        assertTrue(shadowOf(service).isJobFinished)
        assertEquals(setOf(links[0], links[2]), io { items.getItemsByIds(links) }.map { it.link }.toSet())
    }
}
