/*
 * Drives MainActivity under Robolectric against a StubServer that serves one World feed. It checks
 * bookmark folders end to end through dialogs, menus, long presses and a handle drag. The helpers
 * look up the top fragment of the main nav host on every call, so they follow navigation between
 * the folder list, dialogs, detail and bookmark sheet. The test restarts the activity partway
 * through to show that folders and their items persist.
 */
package app.bookmarks

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.network.LocalServer
import com.google.android.material.tabs.TabLayout
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.presentation.app.modules.base.FeedListFragment
import com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks.BookmarksFragment
import com.solrilix.newsaggregatorwidget.presentation.app.modules.main.MainActivity
import java.time.Duration
import jobs.closeApp
import jobs.holderAt
import jobs.dragByHandle
import jobs.longPress
import jobs.forgetDatabase
import jobs.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** Bookmark folders: created, renamed, reordered by the handle and deleted as a finger does; items added from the detail, browsed, kept. */
@RunWith(RobolectricTestRunner::class)
class BookmarksTest {
    private val world = "https://feeds.example/world.xml"
    /**
     * Five items one minute apart, so story 5 is the newest. Only story 4 carries a video embed,
     * which the folder's detail pager checks later.
     */
    private val server = StubServer().apply {
        addFeed(world, "World news")
        (1..5).forEach {
            addItem(world, "World story $it", date = 1_700_000_000_000L + it * 60_000L, video = "https://www.youtube.com/embed/v4".takeIf { _ -> it == 4 })
        }
    }
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Read through the controller on every access, so after the restart it returns the new
     * activity.
     */
    private val activity: FragmentActivity get() = controller.get()

    @After
    fun tearDown() {
        closeApp(server)
    }

    /**
     * Each round advances the main looper by 100 ms, then sleeps 20 ms of real time so work on
     * other threads can post back. The default 20 rounds cover 2 s of looper time.
     */
    private fun idle(times: Int = 20) = repeat(times) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    /**
     * The last child of the nav host is the top destination, possibly a dialog. The casts in the
     * helpers below fail if another screen is on top.
     */
    private fun current(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment)!!
        .childFragmentManager.fragments.last()
    private fun bookmarks() = current() as BookmarksFragment
    private fun folders(): RecyclerView = bookmarks().requireView().findViewById(R.id.recyclerView)!!
    /**
     * Reads only attached rows, so this lists the folders laid out on screen, in display order.
     */
    private fun titles() = (0 until folders().childCount).map { folders().getChildAt(it).findViewById<TextView>(R.id.title)!!.text.toString() }
    private fun row(title: String) = (0 until folders().childCount).map { folders().getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.title)!!.text.toString() == title }
    private fun model(title: String) = bookmarks().bookmarksAdapter.items.first { it.title == title }
    private fun menu(id: Int) { shadowOf(activity).clickMenuItem(id); idle() }
    private fun menuShown(id: Int) = bookmarks().optionsMenu!!.findItem(id)!!.isVisible

    /** Types [title] into the folder dialog and saves it. */
    private fun save(title: String) {
        // Requires the folder dialog to be on top. A rejected title keeps the dialog open, so the
        // test can call this again without reopening it.
        val dialog = (current() as DialogFragment).requireView()
        (dialog.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.edit_text)!!.editText!!).setText(title)
        dialog.findViewById<View>(R.id.add_button)!!.performClick()
        idle()
    }

    private fun start() {
        System.setProperty(LocalServer.PROPERTY, server.url)
        // The region was offered before (FirstRunTest): this start goes to the tutorial.
        GlobalContext.get().get<app.context.PrefsStore>().setLocationEnabled(false)
        val app = RuntimeEnvironment.getApplication()
        // setup() drives create through resume with the launcher intent, as a cold start from the
        // home screen would.
        controller = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        idle()
    }

    /**
     * Picks the feed page by its feedUrl argument, so the lookup does not depend on tab order.
     */
    private fun worldList(): RecyclerView = current().childFragmentManager.fragments
        .filterIsInstance<FeedListFragment>().first { it.requireArguments().getString("feedUrl") == world }
        .requireView().findViewById(R.id.list)!!

    /** In the open detail's bookmark sheet, ticks or unticks [folder], then closes the sheet. */
    private fun toggleInSheet(folder: String) {
        activity.findViewById<View>(R.id.bookmark)!!.performClick()
        idle()
        val sheet = current() as DialogFragment
        // Under its heading the sheet shows a new-bookmark row with its word, beside the folders.
        assertEquals(listOf(activity.getString(R.string.add_in_bookmark_title)), texts(sheet.requireView().findViewById(R.id.titleDialog)!!))
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // The new-bookmark row must have been measured with a real height, not merely be present.
        assertTrue(rows.single { activity.getString(R.string.new_bookmark) in texts(it) }.height > 0)
        rows.first { it.findViewById<TextView>(R.id.title)?.text?.toString() == folder }.performClick()
        idle()
        // The row click has already applied the toggle; cancelling only closes the sheet.
        sheet.dialog!!.cancel()
        idle()
    }

    @Test
    fun foldersAreMadeRenamedReorderedDeletedAndHoldItemsAddedFromTheDetail() {
        start()
        activity.findViewById<View>(R.id.button_skip)!!.performClick()
        idle()
        menu(R.id.menu_bookmarks)
        assertEquals(listOf("General"), titles())
        menu(R.id.menu_add)
        // A blank title shows the empty-title toast and keeps the dialog, so the next save creates
        // Sport. A second Sport is refused with the duplicate toast, and that same dialog then
        // saves Tech.
        save("  ")
        assertEquals(activity.getString(R.string.error_title_toast_is_empty), ShadowToast.getTextOfLatestToast())
        save("Sport")
        menu(R.id.menu_add)
        save("Sport")
        assertEquals(activity.getString(R.string.error_title_toast), ShadowToast.getTextOfLatestToast())
        save("Tech")
        menu(R.id.menu_add)
        save("Old")
        assertEquals(listOf("General", "Sport", "Tech", "Old"), titles())

        // The general folder can't be selected; one selected folder can be renamed, then the selection goes.
        assertFalse(bookmarks().tracker.select(model("General")))
        longPress(folders(), row("Sport"))
        assertTrue(menuShown(R.id.menu_edit))
        menu(R.id.menu_edit)
        save("Sports")
        assertFalse(menuShown(R.id.menu_edit))
        // A press on the handle that became a drag reorders and selects nothing.
        dragByHandle(folders(), row("Tech"), -1.2f)
        assertEquals(listOf("General", "Tech", "Sports", "Old"), titles())
        assertFalse(menuShown(R.id.menu_delete))
        longPress(folders(), row("Old"))
        menu(R.id.menu_delete)
        // Deleting the single selected folder removes it and clears the selection, so the delete
        // action hides.
        assertEquals(listOf("General", "Tech", "Sports"), titles())
        assertFalse(menuShown(R.id.menu_delete))

        // From the detail: three items go into Sports, one comes out again.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // Selects the second tab, the World feed's page, then opens its first row, the newest
        // item, story 5.
        activity.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(1)!!.select()
        idle(5)
        holderAt(worldList(), 0).itemView.performClick()
        idle()
        val pager = activity.findViewById<ViewPager2>(R.id.news_details_view_pager)!!
        (0..2).forEach { pager.currentItem = it; idle(5); toggleInSheet("Sports") }
        assertEquals(activity.getString(R.string.added_to_bookmark, "Sports"),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.textView)!!.text.toString())
        // The pager is still on page 2, so this unticks story 3 and leaves stories 5 and 4 in
        // Sports.
        toggleInSheet("Sports")
        activity.onBackPressedDispatcher.onBackPressed()
        idle()

        // After a restart the folders and their items are still there.
        controller.pause().stop().destroy()
        start()
        // No skip click is made this time; the test waits until the main list fragment is on top.
        jobs.waitFor { current() is com.solrilix.newsaggregatorwidget.presentation.app.modules.main.MainListFeedsFragment }
        menu(R.id.menu_bookmarks)
        assertEquals(listOf("General", "Tech", "Sports"), titles())
        row("Sports").performClick()
        idle()
        val items = current().requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        // Rows hold other texts too, hence the filter and distinct. Stories 5 and 4 remain in
        // newest-first order.
        assertEquals(listOf("World story 5", "World story 4"), texts(items).filter { it.startsWith("World story") }.distinct())
        holderAt(items, 0).itemView.performClick()
        idle()
        val folderPager = activity.findViewById<ViewPager2>(R.id.news_details_view_pager)!!
        // Page 1 is story 4, the only item with a video, so its page must show the YouTube player.
        folderPager.currentItem = 1
        idle()
        assertTrue("World story 4" in texts(folderPager))
        // The pager's first child is its inner RecyclerView, and the holder at position 1 is that
        // page.
        val page = (folderPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(page.findViewById<View>(R.id.youtube_player_view)!!.isShown)

        // A long-pressed item deleted from the folder leaves no selection behind.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        val folder = current().requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        // Position 1 in the folder is story 4. The deletion is asynchronous, so the check below
        // waits for the list to change.
        longPress(folder, holderAt(folder, 1).itemView)
        menu(R.id.menu_delete)
        fun stories() = texts(folder).filter { it.startsWith("World story") }.distinct()
        jobs.waitFor { stories() == listOf("World story 5") }
        assertEquals(listOf("World story 5"), stories())
        val toolbar = current().requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!
        // The toolbar returns to the folder's name with the delete action hidden, showing that the
        // selection was cleared.
        assertEquals("Sports" to false, toolbar.title.toString() to toolbar.menu.findItem(R.id.menu_delete)!!.isVisible)
    }
}
