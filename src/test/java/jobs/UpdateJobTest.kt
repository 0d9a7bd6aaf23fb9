/*
 * Robolectric tests of the background feed update. The app schedules a periodic job with id 2 by
 * itself. Running that job must leave a feed-load job pending under loadId, and running the load
 * must store an item newly added to the stub server. The update-interval dialog in settings must
 * cancel or reschedule job 2. runSync must schedule no load while offline or right after a load,
 * and stopping a hanging load must ask for a reschedule. Tests point the app at a server through
 * the LocalServer system property before running any job.
 */
package jobs

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import app.feed.db.ItemDao
import app.jobs.computeHash
import app.network.LocalServer
import app.repository.FeedRepository
import app.repository.SyncScheduler
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.RadioDialog
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.SettingsActivity
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.UpdateJobService
import com.solrilix.newsaggregatorwidget.presentation.jobservice.jobs.LoadFeedJobService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class UpdateJobTest {
    private val server = StubServer.withDefaultFeeds(StubServer())
    private val app = RuntimeEnvironment.getApplication()
    private val scheduler = app.getSystemService(JobScheduler::class.java)!!
    /**
     * Id under which the tests look for the load job. It is the hash of the request built from the
     * same arguments (0, -1L, false) that runSync is given below, so a pending job with this id
     * shows that a sync scheduled that load.
     */
    private val loadId = LoadFeedJobService.createRequest(0, -1L, false).computeHash()

    @After
    fun tearDown() {
        closeApp(server)
    }

    /**
     * Polls until category -1L has feeds in the repository, that is, until the default feeds have
     * been stored.
     */
    private fun awaitDefaultFeeds() = waitFor { io { GlobalContext.get().get<FeedRepository>().getFeedsByCategory(-1L).isNotEmpty() } }

    @Test
    fun updateJobLoadsTheFeedsThroughTheFeedLoadJob() {
        System.setProperty(LocalServer.PROPERTY, server.url)
        // Nothing in this test schedules job 2, so it must already be pending from app startup. It
        // must repeat every hour (60 * 60 * 1000 = 3,600,000 ms), run on any network and be kept
        // across reboots.
        val update = scheduler.getPendingJob(2)!!
        assertEquals(UpdateJobService::class.java.name, update.service.className)
        assertEquals(60 * 60 * 1000L, update.intervalMillis)
        assertEquals(JobInfo.NETWORK_TYPE_ANY, update.networkType)
        assertTrue(update.isPersisted)

        val sync = runJob(update)
        // Both conditions are waited for, since the load job can appear before or after the sync
        // reports itself finished.
        waitFor { scheduler.getPendingJob(loadId) != null && shadowOf(sync).isJobFinished }
        assertTrue(shadowOf(sync).isJobFinished)
        val load = scheduler.getPendingJob(loadId)!!
        assertEquals(LoadFeedJobService::class.java.name, load.service.className)

        awaitDefaultFeeds()
        // The item is added only after the default feeds are stored, so the load run next is what
        // has to bring it into the database.
        val fresh = server.addItem("https://feeds.example/world.xml", "Fresh world story").link
        val service = runJob(load)
        waitFor { shadowOf(service).isJobFinished }
        assertFalse(shadowOf(service).isRescheduleNeeded)
        assertEquals(listOf(fresh), io { GlobalContext.get().get<ItemDao>().getItemsByIds(listOf(fresh)) }.map { it.link })
        assertEquals(listOf(true, false), loadingStates(app))
    }

    @Test
    fun updateIntervalNeverCancelsTheJobAndAnotherIntervalReschedulesIt() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.settings_nav_host_fragment)!!
        activity.findViewById<View>(R.id.appLayout)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Opens the dialog from the first child of the update_timeout row and taps the radio
        // button whose text matches. It then waits until the dialog is gone, so the scheduler
        // change has been made before the caller asserts.
        fun choose(label: String) {
            activity.findViewById<ViewGroup>(R.id.update_timeout)!!.getChildAt(0).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = host.childFragmentManager.fragments.filterIsInstance<RadioDialog>().single().requireDialog()
            val group = dialog.findViewById<RadioGroup>(R.id.radioGroup)!!
            (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.single { it.text == label }.performClick()
            waitFor { host.childFragmentManager.fragments.none { it is RadioDialog } }
        }

        choose("Never")
        assertNull(scheduler.getPendingJob(2))
        choose("Every 3 hours")
        assertEquals(3 * 60 * 60 * 1000L, scheduler.getPendingJob(2)!!.intervalMillis)
    }

    @Test
    fun syncStartsNoLoadWhenOfflineOrWhenTheFeedsWereJustLoaded() {
        System.setProperty(LocalServer.PROPERTY, server.url)
        val sync = GlobalContext.get().get<SyncScheduler>()
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val connectivity = shadowOf(manager)
        val network = manager.activeNetworkInfo

        // A null active network counts as offline: runSync returns false and schedules no load.
        connectivity.setActiveNetworkInfo(null)
        assertFalse(io { sync.runSync(0, -1L, false) })
        assertNull(scheduler.getPendingJob(loadId))

        connectivity.setActiveNetworkInfo(network)
        awaitDefaultFeeds()
        assertTrue(io { sync.runSync(0, -1L, false) })
        val service = runJob(scheduler.getPendingJob(loadId)!!)
        waitFor { shadowOf(service).isJobFinished }
        // Cancelling the finished load's job lets the next check show whether runSync schedules
        // another one. Just after a load, runSync returns true yet schedules none.
        scheduler.cancel(loadId)
        assertTrue(io { sync.runSync(0, -1L, false) })
        assertNull(scheduler.getPendingJob(loadId))
    }

    @Test
    fun stoppingALoadThatIsStillRunningAsksForARescheduleAndEndsTheLoadingState() {
        // A host that accepts the connection and never answers keeps the load running.
        ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { silent ->
            System.setProperty(LocalServer.PROPERTY, "http://127.0.0.1:${silent.localPort}/")
            awaitDefaultFeeds()
            val request = LoadFeedJobService.createRequest(0, -1L, false)
            val info = JobInfo.Builder(loadId, ComponentName(app, LoadFeedJobService::class.java)).setExtras(request.data).build()
            val service = runJob(info)
            waitFor { loadingStates(app) == listOf(true) }

            // onStopJob returning true asks JobScheduler to run the job again. take(2) checks only
            // the first two loading states.
            assertTrue(service.onStopJob(info.params()))
            assertEquals(listOf(true, false), loadingStates(app).take(2))
        }
    }
}
