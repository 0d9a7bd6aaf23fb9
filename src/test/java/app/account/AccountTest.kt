package app.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.feed.posted.PostedFeed
import app.feeds.FeedQueryStore
import app.network.LocalServer
import app.repository.FeedRepository
import app.repository.WidgetController
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.tabs.TabLayout
import com.google.firebase.iid.FirebaseInstanceId
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.presentation.app.modules.main.MainActivity
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.SettingsActivity
import download.ServerApiHelper
import java.time.Duration
import jobs.closeApp
import jobs.forgetDatabase
import jobs.idle
import jobs.openSettingsRow
import jobs.waitFor
import jobs.io
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The Google account in Settings: a stand-in account signs in, its feeds go to the stub backend under that account and
 * come back as the sync dialog chooses, and it signs out.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val server = StubServer.withDefaultFeeds(StubServer())
    private lateinit var main: MainActivity

    @After
    fun tearDown() {
        GoogleSignIn.getClient(RuntimeEnvironment.getApplication(), GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
        closeApp(server)
    }

    /** The stand-in's sign-in result for this test's own account. */
    private val account = Intent().putExtra(GoogleSignIn.EXTRA_ID, "u1")
        .putExtra(GoogleSignIn.EXTRA_EMAIL, "u1@mail.example").putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "id-token-1")

    /** A call to the stub backend as the account u1 itself (its id is accepted as its bearer). */
    private fun backend(method: String, path: String, body: String? = null): String =
        OkHttpClient.Builder().addInterceptor(LocalServer).build().newCall(
            Request.Builder().url("https://api.aggregator.example/$path").header("Authorization", "Bearer u1")
                .method(method, body?.toRequestBody("application/json".toMediaType())).build()
        ).execute().use { it.body!!.string() }

    private fun serverUrls() = JSONArray(backend("GET", "feeds")).let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("url") } }.sorted()

    private fun localUrls() = io { GlobalContext.get().get<FeedRepository>().getAllFeeds() }.map { it.url }.sorted()

    /** From the launcher past the tutorial, then Settings from the news list's menu and its account row. */
    private fun openAccount(): FragmentActivity {
        System.setProperty(LocalServer.PROPERTY, server.url)
        // The region was offered before (FirstRunTest): this start goes to the tutorial.
        GlobalContext.get().get<app.context.PrefsStore>().setLocationEnabled(false)
        val app = RuntimeEnvironment.getApplication()
        main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        idle()
        main.findViewById<View>(R.id.button_skip)!!.performClick()
        idle()
        return openSettingsRow(main, R.id.profileLayout)
    }

    /** Turns the sync switch off (when on) and on again: the server's list is loaded and compared. */
    private fun turnSyncOn(settings: FragmentActivity) {
        val sync = settings.findViewById<View>(R.id.sync)!! as android.widget.CompoundButton
        if (sync.isChecked) sync.performClick()
        sync.performClick()
        idle()
    }

    private fun chooseInSyncDialog(settings: FragmentActivity, button: Int) {
        val dialog = settings.supportFragmentManager.findFragmentById(R.id.settings_nav_host_fragment)!!
            .childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        dialog.requireDialog().findViewById<View>(button)!!.performClick()
        idle()
    }

    @Test
    fun signedInAccountSyncsFeedsAsTheDialogChoosesAndSignsOut() {
        val settings = openAccount()
        settings.findViewById<View>(R.id.loginOrExit)!!.performClick()
        idle(5)
        val signIn = shadowOf(settings).nextStartedActivityForResult
        shadowOf(settings).receiveResult(signIn.intent, Activity.RESULT_OK, account)
        idle()
        assertEquals("u1@mail.example", settings.findViewById<TextView>(R.id.summary)!!.text.toString())
        // The push token was sent under the account once it signed in.
        assertEquals(FirebaseInstanceId.getInstance().token, server.pushToken("u1"))

        // The account's list on the server is empty: the local feeds are posted to it.
        turnSyncOn(settings)
        val local = localUrls()
        assertEquals(local, serverUrls())

        // The lists differ: the dialog asks which one wins.
        val science = """[{"id":9,"name":"Science","enable":true,"url":"https://feeds.example/science.xml","position":0,"categories":[]}]"""
        backend("POST", "feeds", science)
        turnSyncOn(settings)
        chooseInSyncDialog(settings, R.id.apply_local_sync)
        assertEquals(local, serverUrls())

        // The server keeps the list this device posted, its All-news entry ("", id -1) too, and one more feed: loaded
        // from the server, the news list shows one All-news tab and the server's feeds.
        backend("POST", "feeds", JSONArray(backend("GET", "feeds")).put(JSONArray(science).getJSONObject(0).put("position", 9)).toString())
        turnSyncOn(settings)
        chooseInSyncDialog(settings, R.id.apply_server_sync)
        assertEquals((local + "https://feeds.example/science.xml").sorted(), localUrls())
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)!!
        fun titles() = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        waitFor { titles() == listOf("All news", "World news", "Technology", "Science") }
        assertEquals(listOf("All news", "World news", "Technology", "Science"), titles())

        settings.findViewById<View>(R.id.loginOrExit)!!.performClick()
        idle(5)
        assertNull(GoogleSignIn.getLastSignedInAccount(settings))
        assertEquals("Google", settings.findViewById<TextView>(R.id.title)!!.text.toString())
    }

    /**
     * Posting the local feeds with a Google bearer the server refuses (401) renews the session by registering this
     * device under the signed-in account, then posts again with the new session.
     */
    @Test
    fun refusedPostRenewsTheSessionAndPostsAgain() {
        System.setProperty(LocalServer.PROPERTY, server.url)
        GoogleSignIn.getSignedInAccountFromIntent(account)
        // The silent sign-in uploads the account and keeps its session; then the Google bearer goes stale.
        io { GlobalContext.get().get<WidgetController>().fetchData() }
        ServerApiHelper.getInstance().setBearer("Bearer expired")
        val feeds = io { GlobalContext.get().get<FeedRepository>().getAllFeeds() }
        val post = GlobalContext.get().get<FeedQueryStore>()
        post.post(feeds)
        val result = io { withTimeout(10_000) { post.observe().first() } }
        assertEquals(PostedFeed.SUCCESSFULLY_POSTED, result.getOrNull())
        assertEquals(feeds.map { it.url }.sorted(), serverUrls())
    }
}
