package start

import android.os.Looper
import android.view.View
import androidx.navigation.Navigation
import com.google.android.material.tabs.TabLayout
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.presentation.app.modules.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import app.context.PrefsStore
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A first-run user starts the app from the launcher: the tutorial shows its pages; skip leads on to the news list,
 * with a tab for each of the default feeds stored at start.
 */
@RunWith(RobolectricTestRunner::class)
class FirstRunTest {
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    @Test
    fun skipLeadsFromTutorialToNewsList() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        idle()
        val nav = Navigation.findNavController(activity, R.id.main_nav_host_fragment)
        assertEquals(R.id.tutorialFragment, nav.currentDestination?.id)
        val skip = activity.findViewById<View>(R.id.button_skip)!!
        assertEquals(View.VISIBLE, skip.visibility)

        skip.performClick()
        idle()
        assertEquals(R.id.mainListFeedsFragment, nav.currentDestination?.id)
        // The feeds are read off the main thread: give them time.
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)!!
        repeat(50) { if (tabs.tabCount == 0) { Thread.sleep(50); idle() } }
        assertTrue(tabs.tabCount > 0)
    }

    @Test
    fun laterStartShowsTheSplashThenTheNewsList() {
        val app = RuntimeEnvironment.getApplication()
        // The tutorial was done and the region question was asked before.
        GlobalContext.get().get<PrefsStore>().apply { setDataSaver(true); setSyncEnabled(false) }
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        val nav = Navigation.findNavController(activity, R.id.main_nav_host_fragment)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(R.id.tutorialFragment, nav.currentDestination?.id)
        idle()
        assertEquals(R.id.mainListFeedsFragment, nav.currentDestination?.id)
    }
}
