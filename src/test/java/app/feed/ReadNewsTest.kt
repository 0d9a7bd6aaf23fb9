package app.feed

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.LocalServer
import com.google.android.material.tabs.TabLayout
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.presentation.app.modules.base.FeedListFragment
import com.solrilix.newsaggregatorwidget.presentation.app.modules.main.MainActivity
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.SettingsActivity
import java.time.Duration
import jobs.closeApp
import jobs.holderAt
import jobs.forgetDatabase
import jobs.idle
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

/**
 * Reading the news: the default feeds come from the stub server; after the tutorial the news list has an All-news tab
 * (App settings' switch hides and shows it) and a tab a feed,
 * each listing its feed's items, paged; pull-to-refresh brings in an item added to the RSS file.
 */
@RunWith(RobolectricTestRunner::class)
class ReadNewsTest {
    private val world = "https://feeds.example/world.xml"
    private val tech = "https://feeds.example/technology.xml"
    private val server = StubServer().apply {
        addFeed(world, "World news")
        (1..100).forEach { addItem(world, "World story $it", date = 1_700_000_000_000L + it * 60_000L) }
        addFeed(tech, "Technology")
        addItem(tech, "Tech story", date = 1_700_000_000_000L + 50 * 60_000L)
    }

    @After
    fun tearDown() {
        closeApp(server)
    }

    private fun texts(view: View): List<String> = when {
        view is TextView -> listOfNotNull(view.text?.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The news list's pages by feed URL ("" for All news). */
    private fun pages(activity: FragmentActivity): Map<String, View> =
        activity.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<FeedListFragment>().associate { it.requireArguments().getString("feedUrl")!! to it.requireView() }

    private fun startToNewsList(): FragmentActivity {
        System.setProperty(LocalServer.PROPERTY, server.url)
        // The region was offered before (FirstRunTest): this start goes to the tutorial.
        GlobalContext.get().get<app.context.PrefsStore>().setLocationEnabled(false)
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        idle()
        activity.findViewById<View>(R.id.button_skip)!!.performClick()
        idle()
        // On the World news tab (behind All news) the pages of both neighbours are built too.
        activity.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(1)!!.select()
        idle(5)
        holderAt(pages(activity).getValue(world).findViewById(R.id.list)!!, 0)
        return activity
    }

    @Test
    fun readsEachFeedPagedAndRefreshBringsNewItem() {
        val activity = startToNewsList()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)!!
        assertEquals(listOf("All news", "World news", "Technology"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pages = pages(activity)
        assertTrue(texts(pages.getValue(world)).containsAll(listOf("World story 100", "World story 99")))
        assertTrue(texts(pages.getValue(tech)).contains("Tech story"))
        assertTrue("World story 100" !in texts(pages.getValue(tech)))

        // Paged: the first load holds 90 of the 100 items; scrolling to the end loads the rest.
        val list = pages.getValue(world).findViewById<RecyclerView>(R.id.list)!!
        val adapter = list.adapter as NewsAdapter
        assertEquals(90, adapter.snapshot().items.size)
        // A background meta sync may invalidate the source and reload a window around the position: scroll to both ends.
        for (i in 1..10) {
            list.scrollToPosition(if (i % 2 == 1) adapter.itemCount - 1 else 0)
            idle()
            if (adapter.snapshot().items.size == 100) break
        }
        assertEquals(100, adapter.snapshot().items.size)
        list.scrollToPosition(adapter.itemCount - 1)
        idle(5)
        assertTrue(texts(list).contains("World story 1"))

        server.addItem(world, "Fresh world story")
        list.scrollToPosition(0)
        // The user's pull ends in the layout's refresh listener, which the animation-less test calls directly.
        val refresh = pages.getValue(world).findViewById<SwipeRefreshLayout>(R.id.refresh)!!
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
        assertEquals("Fresh world story", adapter.snapshot().items.first().title)
        list.scrollToPosition(0)
        idle(5)
        assertTrue(texts(list).contains("Fresh world story"))
        assertTrue(!refresh.isRefreshing)
    }

    @Test
    fun feedMissingOnItsHostStaysEmptyAndItsRefreshEnds() {
        server.removeFeed(tech)
        val activity = startToNewsList()
        val page = pages(activity).getValue(tech)
        assertEquals(0, page.findViewById<RecyclerView>(R.id.list)!!.adapter!!.itemCount)
        val refresh = page.findViewById<SwipeRefreshLayout>(R.id.refresh)!!
        refresh.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
        assertTrue(!refresh.isRefreshing && page.findViewById<View>(R.id.messageError)!!.visibility == View.GONE)
        assertTrue(texts(pages(activity).getValue(world)).contains("World story 100"))
    }

    /** Opens Settings from the news list's menu, App settings, taps the "All news tab" switch, goes back. */
    private fun toggleAllNewsInSettings(activity: FragmentActivity) {
        shadowOf(activity).clickMenuItem(R.id.menu_settings)
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        idle(5)
        settings.findViewById<View>(R.id.appLayout)!!.performClick()
        idle(5)
        settings.findViewById<View>(R.id.global_feed)!!.findViewById<View>(R.id.widget)!!.performClick()
        idle(5)
        settings.finish()
        shadowOf(activity).receiveResult(intent, android.app.Activity.RESULT_CANCELED, null)
        idle()
    }

    @Test
    fun allNewsSwitchInAppSettingsHidesAndShowsAllNewsTabFirst() {
        val activity = startToNewsList()
        toggleAllNewsInSettings(activity)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)!!
        assertEquals(listOf("World news", "Technology"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        toggleAllNewsInSettings(activity)
        assertEquals("All news", tabs.getTabAt(0)!!.text.toString())
        tabs.getTabAt(0)!!.select()
        idle(5)
        val all = (pages(activity).getValue("").findViewById<RecyclerView>(R.id.list)!!.adapter as NewsAdapter).snapshot().items
        assertTrue(all.any { it.title == "Tech story" } && all.any { it.title == "World story 100" })
    }
}
