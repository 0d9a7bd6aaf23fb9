package app.subscription

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.context.PrefsStore
import app.network.LocalServer
import app.repository.AuthRepository
import com.google.android.material.tabs.TabLayout
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.presentation.app.modules.base.FeedListFragment
import com.solrilix.newsaggregatorwidget.presentation.app.modules.main.MainActivity
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.FeedSettingsActivity
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.SettingsActivity
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.subscription.AddSubscriptionActivity
import com.solrilix.newsaggregatorwidget.widget.widgetProvider
import java.time.Duration
import jobs.closeApp
import jobs.dragByHandle
import jobs.forgetDatabase
import jobs.idle
import jobs.io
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/**
 * Subscriptions, from the news list's Settings and its feeds row: the feeds screen lists every feed and edits,
 * switches, reorders and deletes them; its add screen finds feeds by address, keyword and category. The news list's
 * tabs follow.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class SubscriptionsTest {
    private val server = StubServer.withDefaultFeeds(StubServer()).apply {
        listOf(
            Triple("https://feeds.example/local.xml", "Local news", "Town hall"),
            Triple("https://blog.example/cooking.xml", "Cooking blog", "Recipes"),
            Triple("https://markets.example/rss.xml", "Markets today", "Business and markets"),
        ).forEach { (url, title, description) ->
            addFeed(url, title, description)
            addItem(url, "$title story", date = System.currentTimeMillis() - 3_600_000L)
        }
        System.setProperty(LocalServer.PROPERTY, url)
    }
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var mainController: ActivityController<MainActivity>
    private val main get() = mainController.get()
    private lateinit var settingsIntent: Intent

    @After
    fun tearDown() {
        closeApp(server)
    }

    private fun texts(view: View): List<String> = when {
        view is TextView -> listOfNotNull(view.text?.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun rows(list: ViewGroup) = (0 until list.childCount).map { list.getChildAt(it) }

    /** The drawn row of [list] that shows [text]. */
    private fun row(list: RecyclerView, text: String): View = rows(list).first { text in texts(it) }

    /** The feed names of the feeds screen's rows, top to bottom. */
    private fun names(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.itemNewsName)!!.text.toString() }

    private fun tabs(): List<String> = main.findViewById<TabLayout>(R.id.tabLayout)!!.let { t ->
        (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() }
    }

    /** From the launcher through the tutorial to the news list, then Settings and its feeds row. */
    private fun startToFeedsScreen(): ActivityController<FeedSettingsActivity> {
        // The region was offered before (FirstRunTest): this start goes to the tutorial.
        GlobalContext.get().get<PrefsStore>().setLocationEnabled(false)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        mainController = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        idle()
        main.findViewById<View>(R.id.button_skip)!!.performClick()
        idle()
        shadowOf(main).clickMenuItem(R.id.menu_settings)
        settingsIntent = shadowOf(main).nextStartedActivityForResult.intent
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, settingsIntent).setup().get()
        mainController.pause().stop()
        idle(5)
        settings.findViewById<View>(R.id.feedsLayout)!!.performClick()
        val feeds = Robolectric.buildActivity(FeedSettingsActivity::class.java, shadowOf(settings).nextStartedActivity).setup()
        idle()
        settings.finish()
        return feeds
    }

    /** Back from the feeds screen (its activity runs on until destroyed), past Settings to the news list. */
    private fun backToNewsList(feeds: ActivityController<FeedSettingsActivity>) {
        feeds.get().onBackPressedDispatcher.onBackPressed()
        feeds.pause()
        idle()
        feeds.stop().destroy()
        shadowOf(main).receiveResult(settingsIntent, Activity.RESULT_CANCELED, null)
        mainController.start().resume()
        idle()
    }

    /** The texts of the news list's page for [tab]. */
    private fun page(tab: String): List<String> {
        val layout = main.findViewById<TabLayout>(R.id.tabLayout)!!
        (0 until layout.tabCount).map { layout.getTabAt(it)!! }.first { it.text == tab }.select()
        idle()
        val pages = main.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<FeedListFragment>()
        return texts(pages.first { it.isResumed }.requireView())
    }

    @Test
    fun addsFeedsByAddressKeywordAndCategory() {
        val controller = startToFeedsScreen()
        val feeds = controller.get()
        val list = feeds.findViewById<RecyclerView>(R.id.group_list)!!
        assertEquals(listOf("World news", "Technology", "Science"), names(list))

        shadowOf(feeds).clickMenuItem(R.id.menu_add)
        val add = Robolectric.buildActivity(AddSubscriptionActivity::class.java, shadowOf(feeds).nextStartedActivity).setup().get()
        idle(5)
        val search = add.findViewById<EditText>(R.id.search)!!
        val results = add.findViewById<RecyclerView>(R.id.news_feeds_recycler)!!
        fun tick(title: String) {
            // Each result is a row with its preview items; the spinner ends with the search and stays hidden.
            assertEquals(listOf("$title story", title), texts(row(results, title)).filter { "ago" !in it })
            row(results, title).findViewById<View>(R.id.add_feed_checkbox)!!.performClick()
            idle(3)
            assertEquals(View.GONE, rows(results.parent as ViewGroup).first { it.id == R.id.progress }.visibility)
        }
        search.setText("https://feeds.example/local.xml")
        idle()
        tick("Local news")
        search.setText("cooking")
        idle()
        tick("Cooking blog")
        // The category tags open under the field; the keyword is kept as one, the address is not.
        search.performClick()
        idle(3)
        val tags = add.findViewById<RecyclerView>(R.id.resultList)!!
        assertEquals(listOf("cooking", "News", "World"), texts(tags).take(3))
        row(tags, "Business").findViewById<View>(R.id.result_text_view)!!.performClick()
        idle()
        tick("Markets today")

        val told = shadowOf(app).broadcastIntents.size
        add.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(add.isFinishing)
        // The widgets are asked to redraw, by the ids AppWidgetProvider reads.
        assertTrue(shadowOf(app).broadcastIntents.drop(told).any {
            it.component?.className == widgetProvider::class.java.name && it.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
        })
        assertTrue(names(list).containsAll(listOf("Local news", "Cooking blog", "Markets today")))

        backToNewsList(controller)
        assertEquals(setOf("All news", "World news", "Local news", "Technology", "Cooking blog", "Markets today"), tabs().toSet())
        listOf("Local news", "Cooking blog", "Markets today").forEach { assertTrue(page(it).contains("$it story")) }
    }

    @Test
    fun editsSwitchesReordersAndDeletesFeedsAndTheServerCopyFollows() {
        // Signed in with account sync on (the account screen's own job): the server copy follows the list.
        val auth = GlobalContext.get().get<AuthRepository>()
        io { auth.saveBearer("Bearer reader"); auth.login(null, true) }
        GlobalContext.get().get<PrefsStore>().setOfflineMode(true)
        val controller = startToFeedsScreen()
        val feeds = controller.get()
        val list = feeds.findViewById<RecyclerView>(R.id.group_list)!!
        val host = feeds.supportFragmentManager.findFragmentById(R.id.feed_nav_host_fragment)!!
        fun dialog() = host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView()
        fun edit(name: String, url: String?) {
            row(list, name).performClick()
            idle(5)
            dialog().findViewById<EditText>(R.id.name_edit_text)!!.setText(name.replace("Technology", "Tech news"))
            url?.let { dialog().findViewById<EditText>(R.id.search_edit)!!.setText(it) }
            dialog().findViewById<View>(R.id.apply_button)!!.performClick()
            idle()
        }

        edit("Technology", "")
        assertEquals("Enter the feed address", ShadowToast.getTextOfLatestToast())
        dialog().findViewById<View>(R.id.cancel_button)!!.performClick()
        idle(3)
        edit("World news", "not a feed")
        assertEquals("Could not load: not a feed", ShadowToast.getTextOfLatestToast())
        edit("Technology", null)
        // Science (switched off at first) on, World news off.
        row(list, "Science").findViewById<View>(R.id.itemNewsChk)!!.performClick()
        row(list, "World news").findViewById<View>(R.id.itemNewsChk)!!.performClick()
        idle()
        // Science dragged to the top by its handle.
        dragByHandle(list, row(list, "Science"), -2.05f)
        assertEquals(listOf("Science", "World news", "Tech news"), names(list))
        // World news, switched off, deleted: long press selects it, the menu's delete asks first.
        row(list, "World news").performLongClick()
        idle(3)
        shadowOf(feeds).clickMenuItem(R.id.menu_delete)
        idle(3)
        dialog().findViewById<View>(R.id.apply_button)!!.performClick()
        idle()
        assertEquals(listOf("Science", "Tech news"), names(list))

        backToNewsList(controller)
        assertEquals(listOf("All news", "Science", "Tech news"), tabs())
        assertTrue(page("Science").contains("Science story 3"))
        assertEquals(listOf("Science", "Tech news"), io { auth.checkSession(true) }.getOrThrow()!!.map { it.name })
    }
}
