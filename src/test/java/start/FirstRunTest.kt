/*
 * Tests may first set state in PrefsStore through Koin. They then point LocalServer.PROPERTY at a
 * server holding one German feed with one item, and launch MainActivity with the package's
 * launcher intent. The current navigation destination tells which screen shows. idle and waitFor
 * let delayed and background work reach the screen, and texts gathers what it displays.
 * pickGermany is the shared way through the region screen, and closeApp ends the app and server
 * after each test.
 */
package start

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import app.context.PrefsStore
import app.network.LocalServer
import com.google.android.material.tabs.TabLayout
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.presentation.app.modules.main.MainActivity
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.voice.HelpDialogFragment
import jobs.closeApp
import jobs.forgetDatabase
import jobs.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/**
 * A first-run user starts the app from the launcher: the region screen comes first (a region's feeds come from the
 * stub Feedly search), then the tutorial pages; skip leads on to the news list. Later starts go from the splash to the
 * news list, or offer the region dialog once its reminder time has passed.
 */
@RunWith(RobolectricTestRunner::class)
class FirstRunTest {
    private val germany = "https://news.example/germany.xml"
    /**
     * One feed with one item, so a tab titled Germany today and the text Berlin story can only
     * come from the region's feeds being loaded from this server.
     */
    private val server = StubServer().apply {
        addFeed(germany, "Germany today", "News from Germany")
        addItem(germany, "Berlin story")
    }

    @After
    fun tearDown() {
        closeApp(server)
    }

    /**
     * Runs the main looper through 2 s of clock time in twenty 100 ms steps. Work posted during
     * one step, such as a result handed back from another thread, then runs in a later step.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /**
     * Depth-first list of every TextView's text under the view, hidden ones included. EditText and
     * Button are TextViews, so their texts count too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun launch(): FragmentActivity {
        val app = RuntimeEnvironment.getApplication()
        System.setProperty(LocalServer.PROPERTY, server.url)
        // The intent the launcher would send. The !! fails if the manifest declares no launcher
        // activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
    }

    private fun nav(activity: FragmentActivity) = Navigation.findNavController(activity, R.id.main_nav_host_fragment)

    /**
     * Types a partial name, then taps the first list row that holds a text exactly equal to
     * Germany. first throws if no row does.
     */
    private fun pickGermany(activity: FragmentActivity) {
        activity.findViewById<EditText>(R.id.search)!!.setText("Germ")
        idle()
        val list = activity.findViewById<ViewGroup>(R.id.region_list)!!
        (0 until list.childCount).map { list.getChildAt(it) }.first { "Germany" in texts(it) }.performClick()
        idle()
        activity.findViewById<View>(R.id.done_button)!!.performClick()
    }

    @Test
    fun firstRunPicksRegionThenTutorialThenNewsList() {
        val activity = launch()
        idle()
        assertEquals(R.id.locationSettingsFragment, nav(activity).currentDestination?.id)
        pickGermany(activity)
        waitFor { nav(activity).currentDestination?.id == R.id.tutorialFragment }
        idle()
        activity.findViewById<View>(R.id.button_skip)!!.performClick()
        idle()
        assertEquals(R.id.mainListFeedsFragment, nav(activity).currentDestination?.id)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)!!
        // Waits for both the feed's tab and its item's text, since either can arrive later than
        // the screen itself.
        waitFor { (0 until tabs.tabCount).any { tabs.getTabAt(it)!!.text == "Germany today" } && "Berlin story" in texts(tabs.rootView) }
        assertTrue("Berlin story" in texts(tabs.rootView))
    }

    @Test
    fun laterStartShowsTheSplashThenTheNewsList() {
        // The tutorial was done and the region question was asked before.
        GlobalContext.get().get<PrefsStore>().apply { setLocationEnabled(false); setDataSaver(true); setSyncEnabled(false) }
        val activity = launch()
        // After one second the navigation is still at tutorialFragment. The further two seconds of
        // idle take it to the news list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(R.id.tutorialFragment, nav(activity).currentDestination?.id)
        idle()
        assertEquals(R.id.mainListFeedsFragment, nav(activity).currentDestination?.id)
    }

    /**
     * Looks the dialog up among the child fragments of the current screen inside the nav host. The
     * nullable cast gives null when no fragment holds the tag.
     */
    private fun regionDialog(activity: FragmentActivity) = activity.supportFragmentManager
        .findFragmentById(R.id.main_nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!
        .childFragmentManager.findFragmentByTag("dialog_tag") as HelpDialogFragment?

    @Test
    fun regionDialogRemindsLaterOrOpensTheRegionScreen() {
        // No country yet, the tutorial done, and the reminder time passed.
        val prefs = GlobalContext.get().get<PrefsStore>()
        // A last sync time 1 ms in the past makes the region reminder due at launch.
        prefs.apply { setLocationEnabled(false); setDataSaver(true); setLastSyncTime(System.currentTimeMillis() - 1) }
        var activity = launch()
        idle()
        regionDialog(activity)!!.binding.remindLaterButton.performClick()
        idle()
        assertEquals(R.id.mainListFeedsFragment, nav(activity).currentDestination?.id)
        // Remind later moves that time into the future, which the next launch relies on to ask
        // nothing.
        assertTrue(prefs.getLastSyncTime() > System.currentTimeMillis())

        // Before its time the next start asks nothing; after it, go to settings opens the region screen with the
        // box's choice, and the region's feeds then reach the news list.
        activity = launch()
        idle()
        assertEquals(null, regionDialog(activity))
        assertEquals(R.id.mainListFeedsFragment, nav(activity).currentDestination?.id)
        prefs.setLastSyncTime(System.currentTimeMillis() - 1)
        activity = launch()
        idle()
        regionDialog(activity)!!.binding.apply { loadFeedsCheckBox.isChecked = true; goToSettingsButton.performClick() }
        idle()
        assertEquals(R.id.locationSettingsFragment, nav(activity).currentDestination?.id)
        pickGermany(activity)
        waitFor { nav(activity).currentDestination?.id == R.id.mainListFeedsFragment }
        // The chosen region is checked through getUserEmail, which must give de in any letter
        // case.
        assertEquals("de", prefs.getUserEmail()?.lowercase())
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)!!
        waitFor { (0 until tabs.tabCount).any { tabs.getTabAt(it)!!.text == "Germany today" } }
        assertTrue((0 until tabs.tabCount).any { tabs.getTabAt(it)!!.text == "Germany today" })
    }
}
