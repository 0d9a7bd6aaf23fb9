/*
 * Drives MainActivity under Robolectric against a StubServer holding one feed of twelve items, and
 * checks the item detail screen reached from the World news tab. openItem is the shared way in: it
 * points LocalServer at the stub, launches the app, skips the tutorial, picks the World tab and
 * taps a row. The small helpers (pager, page, title, click, back, destination) then read and drive
 * whatever activity controller currently holds, so a test that rebuilds the activity must assign
 * controller again. tearDown undoes the billing records and sign-in that single tests add, and
 * closes the app and the stub server.
 */
package app.detail

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentSender
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.context.PrefsStore
import app.network.LocalServer
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.material.tabs.TabLayout
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.presentation.app.modules.base.FeedListFragment
import com.solrilix.newsaggregatorwidget.presentation.app.modules.main.MainActivity
import java.time.Duration
import jobs.closeApp
import jobs.holderAt
import jobs.forgetDatabase
import jobs.idle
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** An item's detail: opened from the news list, its pager, link, share, votes, ads and the remove-ads purchase. */
@RunWith(RobolectricTestRunner::class)
class DetailTest {
    /**
     * This URL is both the stub feed's key and the "feedUrl" argument that worldList matches to
     * find the World tab's page.
     */
    private val world = "https://feeds.example/world.xml"
    /**
     * Story N is dated base + N × 60 000 ms, so story 12 is the newest; with newest first, list
     * row 1 and pager position 1 are both story 11, and position 2 is story 10.
     */
    private val server = StubServer().apply {
        addFeed(world, "World news")
        (1..12).forEach {
            // The lambda ignores its own argument and tests the outer `it`, so only story 10 gets
            // an embed URL; every other item gets null.
            addItem(world, "World story $it", date = 1_700_000_000_000L + it * 60_000L, video = "https://www.youtube.com/embed/v$it".takeIf { _ -> it == 10 })
        }
    }
    /**
     * Assigned by openItem or by a test that rebuilds the activity; a test that never builds one,
     * such as feedLoadMergesPendingVotesIntoTheServersCounts, must not touch activity.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity: FragmentActivity get() = controller.get()

    @After
    fun tearDown() {
        BillingClient.clearStore()
        // Signing out here keeps the account granted in the votes test from carrying into the next
        // test.
        GoogleSignIn.getClient(RuntimeEnvironment.getApplication(), com.google.android.gms.auth.api.signin.GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
        closeApp(server)
    }

    /**
     * Walks nav host, then its primary navigation fragment (the list screen), then that screen's
     * child fragments, one FeedListFragment per tab. It fails with an exception when the list
     * screen is not current or the World page has not been built.
     */
    private fun worldList(): RecyclerView =
        activity.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<FeedListFragment>().first { it.requireArguments().getString("feedUrl") == world }
            .requireView().findViewById(R.id.list)!!

    /** From the launcher past the tutorial to the World news tab, then taps the item on [row]. */
    private fun openItem(row: Int = 1) {
        // This has to be set before the activity is built, or the app would not reach the stub
        // server.
        System.setProperty(LocalServer.PROPERTY, server.url)
        // The region was offered before (FirstRunTest): this start goes to the tutorial.
        GlobalContext.get().get<app.context.PrefsStore>().setLocationEnabled(false)
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent from the package manager makes this start look like a tap on the app
        // icon; setup() runs create, start and resume.
        controller = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        idle()
        activity.findViewById<View>(R.id.button_skip)!!.performClick()
        idle()
        // Tab 0 is All news, so index 1 is the World tab.
        activity.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(1)!!.select()
        idle(5)
        holderAt(worldList(), row).itemView.performClick()
        idle()
    }

    /**
     * ViewPager2 keeps its pages in an inner RecyclerView at child 0. page() looks up the holder
     * bound at currentItem, and its `!!` fails until a layout pass has bound it, which is why each
     * pager change is followed by idle().
     */
    private val pager get() = activity.findViewById<ViewPager2>(R.id.news_details_view_pager)!!
    private fun page(): View = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
    private fun title() = page().findViewById<TextView>(R.id.title_text_view)!!.text.toString()
    private fun click(id: Int) { activity.findViewById<View>(id)!!.performClick(); idle() }
    /**
     * Going through the dispatcher runs the same fragment and navigation callbacks as the system
     * back button.
     */
    private fun back() { activity.onBackPressedDispatcher.onBackPressed(); idle() }
    private fun destination() = Navigation.findNavController(activity, R.id.main_nav_host_fragment).currentDestination!!.id
    private val prefs get() = GlobalContext.get().get<PrefsStore>()

    /**
     * Opening row 1 shows story 11. Position 2 is story 10, the only item with a video, so only
     * there is the player shown. Back from the image screen returns to the same page.
     */
    @Test
    fun opensTappedItemSwipesOpensLinkAndBackReturnsToItsPlace() {
        openItem(row = 1)
        assertEquals("World story 11", title())
        pager.currentItem = 2
        idle()
        assertEquals("World story 10", title())
        assertTrue(page().findViewById<View>(R.id.youtube_player_view)!!.isShown)
        pager.currentItem = 1
        idle()
        assertEquals("World story 11", title())
        assertFalse(page().findViewById<View>(R.id.youtube_player_view)!!.isShown)
        page().findViewById<View>(R.id.news_image_view)!!.performClick()
        idle()
        assertEquals(R.id.newsDetailImageFragment, destination())
        back()
        assertEquals("World story 11", title())
        page().findViewById<View>(R.id.navigation_button)!!.performClick()
        idle()
        // nextStartedActivity pops the latest intent the activity started; the link follows the
        // stub's pattern of feeds.example/ plus the title, lowercased, with hyphens for spaces.
        val tab = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://feeds.example/world-story-11", tab.action to tab.dataString)
        pager.currentItem = 6
        idle()
        back()
        assertEquals(R.id.mainListFeedsFragment, destination())
        // After leaving the detail at pager position 6, the list's first visible row is 6: pager
        // positions and list rows share one index.
        assertEquals(6, (worldList().layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        back()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun notificationTapOpensItsItem() {
        openItem()
        // The first activity is torn down completely, so the tap below must open the item through
        // a fresh launch.
        controller.pause().stop().destroy()
        val tap = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("feedId", 1L).putExtra("feed_item_id", "https://feeds.example/world-story-5")
        // The extras name the feed by id and the item by its link; the new activity goes straight
        // to that item's detail without any tap in the list.
        controller = Robolectric.buildActivity(MainActivity::class.java, tap).setup()
        idle()
        assertEquals("World story 5", title())
    }

    @Test
    fun sharingLogsTheChosenTarget() {
        openItem()
        click(R.id.share)
        // The share action starts a chooser rather than a target app.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The system fills in the app the user picks.
        chooser.getParcelableExtra<IntentSender>(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER)!!.sendIntent(activity, 0,
            Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("org.example.mail", "Compose")), null, null)
        // The callback carrying the chosen component is what makes the app log the item's slug
        // together with the target's package under the "IntentSend" tag.
        idle()
        assertTrue(ShadowLog.getLogsForTag("IntentSend").any { "world-story-11 org.example.mail" in it.msg })
    }

    private fun likes() = page().findViewById<TextView>(R.id.likeView)!!.text.toString()

    /** The like and dislike counts the stub backend holds for [url]. */
    private fun serverCounts(url: String): Pair<Int, Int> {
        // Sends a one-element JSON array of links to the stub's meta/info with an explicit Host
        // header, synchronously on the test thread. The counts are read from the first object of
        // the array it answers.
        val request = okhttp3.Request.Builder().url(server.url + "meta/info").header("Host", "api.aggregator.example")
            .post(okhttp3.RequestBody.create(null, "[\"$url\"]")).build()
        val body = okhttp3.OkHttpClient().newCall(request).execute().body!!.string()
        val counts = com.google.gson.JsonParser.parseString(body).asJsonArray[0].asJsonObject
        return counts["likes"].asInt to counts["dislikes"].asInt
    }

    @Test
    fun votesNeedAnAccountChangeTheCountsExcludeEachOtherAndReachTheBackend() {
        // No account yet: the like is refused with the rate_warning toast, and the count stays
        // "0".
        openItem()
        click(R.id.like)
        assertEquals(activity.getString(R.string.rate_warning), ShadowToast.getTextOfLatestToast())
        assertEquals("0", likes())
        back()
        // The sign-in result built from this intent gives the app an account, so votes after it
        // are accepted.
        GoogleSignIn.getSignedInAccountFromIntent(Intent().putExtra(GoogleSignIn.EXTRA_ID, "reader"))
        holderAt(worldList(), 1).itemView.performClick()
        idle()
        val story = title()
        // Trace: like → 1; dislike refused; like again removes it → 0; dislike set; like refused →
        // 0; dislike removed, then like → 1. It ends liked once.
        click(R.id.like)
        assertEquals("1", likes())
        click(R.id.dislike) // refused while liked
        assertFalse(activity.findViewById<View>(R.id.dislike)!!.isSelected)
        click(R.id.like)
        assertEquals("0", likes())
        click(R.id.dislike)
        assertTrue(activity.findViewById<View>(R.id.dislike)!!.isSelected)
        click(R.id.like) // refused while disliked
        assertEquals("0", likes())
        click(R.id.dislike)
        click(R.id.like)
        assertEquals("1", likes())
        back()
        // A refresh merges the server's counts (none yet) with the pending like.
        val refresh = (worldList().parent as androidx.swiperefreshlayout.widget.SwipeRefreshLayout)
        (androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(refresh) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // SwipeRefreshLayout's listener is private, so the test takes mListener by reflection and
        // calls onRefresh itself. The refreshed item shows 1 like: the server's count (0) plus the
        // pending vote.
        idle()
        val item = (worldList().adapter as app.feed.NewsAdapter).snapshot().items.first { it.title == story }
        assertEquals(1, item.likes)
        back()
        // The activity is destroyed before the pending job with id 8788 is run by hand, so the
        // vote reaches the backend through the job and not through a live screen.
        controller.pause().stop().destroy()
        val job = RuntimeEnvironment.getApplication().getSystemService(android.app.job.JobScheduler::class.java)!!.getPendingJob(8788)!!
        jobs.runJob(job)
        val link = "https://feeds.example/" + story.lowercase().replace(' ', '-')
        // The upload is asynchronous, so the test polls the backend until it reports one like and
        // no dislikes.
        jobs.waitFor { serverCounts(link) == 1 to 0 }
        assertEquals(1 to 0, serverCounts(link))
    }

    @Test
    fun feedLoadMergesPendingVotesIntoTheServersCounts() {
        System.setProperty(LocalServer.PROPERTY, server.url)
        val koin = GlobalContext.get()
        // No activity is built here, so the test waits until FeedRepository returns feeds for
        // category -1 before loading items.
        jobs.waitFor { jobs.io { koin.get<app.repository.FeedRepository>().getFeedsByCategory(-1L).isNotEmpty() } }
        val repository = koin.get<app.repository.MainListFeedsRepository>()
        val (liked, disliked) = listOf("https://feeds.example/world-story-11", "https://feeds.example/world-story-10")
        val counts = jobs.io {
            // The first load stores the items. Votes inserted after it exist only locally, so the
            // second load has to merge them into the items it loads.
            repository.loadItemAsync()
            val votes = koin.get<com.solrilix.newsaggregatorwidget.data.local.db.AppDatabase>().settingsDao
            votes.insert(app.news.entity.RatingSnapshot(liked, likeSet = true, dislikeSet = null))
            votes.insert(app.news.entity.RatingSnapshot(disliked, likeSet = null, dislikeSet = true))
            repository.loadItemAsync()
            // For each link the pair read is viewCount and score, which the assertion expects as
            // (likes, dislikes): (1, 0) for the liked link and (0, 1) for the disliked one.
            koin.get<app.feed.db.ItemDao>().getItemsByIds(listOf(liked, disliked)).associate { it.link to (it.viewCount to it.score) }
        }
        assertEquals(mapOf(liked to (1 to 0), disliked to (0 to 1)), counts)
    }

    /**
     * Each interstitial shows up as one FirebaseAnalytics log line containing
     * "show_interstitial_ads", so counting those lines counts the ads shown.
     */
    private fun interstitials() = ShadowLog.getLogsForTag("FirebaseAnalytics").count { "show_interstitial_ads" in it.msg }
    private fun banner() = activity.findViewById<FrameLayout>(R.id.ad_container)!!.let { it.isShown && it.childCount > 0 }

    /**
     * Opening counts as navigation 1 and positions 1–3 bring it to 4, so no interstitial yet.
     * Position 4 is the 5th navigation (1 ad), and positions 5–9 bring it to the 10th (2 ads).
     */
    @Test
    fun detailShowsBannerAndEveryFifthItemAnInterstitialUntilAdFree() {
        openItem(row = 0)
        assertTrue(banner())
        // Opening counts as one navigation, each swipe as one more.
        (1..3).forEach { pager.currentItem = it; idle(5) }
        assertEquals(0, interstitials())
        pager.currentItem = 4
        idle(5)
        assertEquals(1, interstitials())
        (5..9).forEach { pager.currentItem = it; idle(5) }
        assertEquals(2, interstitials())
        // setDebugMode(true) writes the flag isCompactLayout reads, as PrefsStoreKeysTest pairs
        // them. From then on, ten more swipes add no interstitial and no banner appears.
        prefs.setDebugMode(true)
        back()
        // getChildAt(0) is the first attached row view, which need not be adapter position 0.
        worldList().getChildAt(0)!!.performClick()
        idle()
        (1..10).forEach { pager.currentItem = it; idle(5) }
        assertEquals(2, interstitials())
        assertFalse(banner())
    }

    @Test
    fun purchaseWithoutAValidSignatureIsRefusedAndAdFreeReturnRecreatesWithoutAds() {
        val sku = "allnews.ads_disable.all_functions"
        BillingClient.recordSkuDetails("subs", SkuDetails("""{"productId":"$sku","type":"subs"}"""))
        // The purchase carries a signature that the app's check refuses, so the flow below ends in
        // error_billing.
        BillingClient.recordPurchase("inapp", Purchase("""{"productId":"$sku","purchaseToken":"t1"}""", "c2lnbmVk"))
        openItem()
        activity.findViewById<View>(R.id.close_ad_button)!!.performClick()
        val billing = shadowOf(activity).nextStartedActivityForResult
        // Robolectric only records the billing intent, so the test loads that intent's component
        // class by name and builds the activity itself.
        val bill = Robolectric.buildActivity(Activity::class.java.classLoader!!.loadClass(billing.intent.component!!.className)
            .asSubclass(Activity::class.java), billing.intent).setup().get()
        idle()
        assertEquals(activity.getString(R.string.error_billing), ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bill).resultCode)
        assertFalse(prefs.isCompactLayout())

        // Past the check, the purchase path sets the ad-free flag and answers RESULT_OK.
        prefs.setDebugMode(true)
        // The flag was set by hand, so RESULT_OK delivered to MainActivity plus a recreate must
        // bring back the same item without a banner.
        shadowOf(activity).receiveResult(billing.intent, Activity.RESULT_OK, null)
        idle()
        controller.recreate()
        idle()
        assertEquals("World story 11", title())
        assertFalse(banner())
    }
}
