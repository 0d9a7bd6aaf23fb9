/*
 * Exercises the home-screen widget under Robolectric. PartialUpdates lets partial widget updates
 * reach the views that the shadow AppWidgetManager keeps. startWithWidget launches the app past
 * the tutorial, places the widget, and connects its list to the widget's RemoteViewsService
 * factory through a hand-built adapter. The tests tap widget buttons, make changes through dialogs
 * found in the settings screen's fragment tree, and read back texts, drawables, alpha values and
 * text sizes. Jobs that the widget queues are run by hand with the jobs helpers, and every test
 * ends with closeApp.
 */
package app.widget

import android.app.Activity
import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.network.LocalServer
import com.google.android.material.slider.Slider
import com.jaredrummler.android.colorpicker.ColorPanelView
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.presentation.app.modules.main.MainActivity
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.SettingsActivity
import com.solrilix.newsaggregatorwidget.widget.presentation.NewsWidgetService
import com.solrilix.newsaggregatorwidget.widget.widgetProvider
import java.time.Duration
import jobs.closeApp
import jobs.forgetDatabase
import jobs.idle
import jobs.openSettingsRow
import jobs.texts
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager
import stubserver.StubServer

/** Robolectric's AppWidgetManager drops partial updates; here they reach the widget's views as on a home screen. */
@Implements(AppWidgetManager::class)
class PartialUpdates : ShadowAppWidgetManager() {
    /**
     * Applies the partial RemoteViews to the view already built for that widget id, so only the
     * actions they carry change it.
     */
    @Implementation
    protected fun partiallyUpdateAppWidget(id: Int, views: RemoteViews) = views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id))
}

/**
 * The home-screen widget, bound under Robolectric's AppWidgetManager after a first run from the launcher: it shows the
 * selected feed's items from the stub server, its buttons switch feeds, refresh and open items, and the widget settings
 * screen's changes show in it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PartialUpdates::class])
class WidgetTest {
    /**
     * Starts from the default feeds; the tests expect World news and Technology to be shown and
     * Science not.
     */
    private val server = StubServer.withDefaultFeeds(StubServer())
    private val app = RuntimeEnvironment.getApplication()
    private val widgets by lazy { shadowOf(AppWidgetManager.getInstance(app)) }
    /**
     * The id of the widget placed by startWithWidget; 0 until then.
     */
    private var id = 0
    /**
     * Read again on every access, so it returns whatever view the shadow currently keeps for id.
     */
    private val widget get() = widgets.getViewFor(id)

    @After
    fun tearDown() {
        closeApp(server)
    }

    /** From the launcher past the tutorial, then the user places the widget; returns the news list activity. */
    private fun startWithWidget(): FragmentActivity {
        // Points the app's network layer at the stub server before anything loads.
        System.setProperty(LocalServer.PROPERTY, server.url)
        // The region was offered before (FirstRunTest): this start goes to the tutorial.
        GlobalContext.get().get<app.context.PrefsStore>().setLocationEnabled(false)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        idle()
        activity.findViewById<View>(R.id.button_skip)!!.performClick()
        idle()
        // Places a widget from the app's provider and layout, then lets its first update run.
        id = widgets.createWidget(widgetProvider::class.java, R.layout.widgetlayout)
        idle(5)
        // The intent carries the widget id, as the home screen's request to the RemoteViewsService
        // would.
        val intent = Intent(app, NewsWidgetService::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        // The service builds the row factory that a host would bind; the adapter below passes
        // count, rows and reloads through to it.
        val factory = Robolectric.buildService(NewsWidgetService::class.java, intent).create().get().onGetViewFactory(intent)
        rowAdapter = object : BaseAdapter() {
            override fun getCount() = factory.count
            override fun getItem(p: Int) = p
            override fun getItemId(p: Int) = p.toLong()
            // Flag 2 marks a collection row, as the host's adapter does.
            override fun getView(p: Int, c: View?, parent: ViewGroup): View = factory.getViewAt(p).apply { addFlags(2) }.apply(app, parent)
            // A reload first asks the factory to fetch again and only then lets the list redraw,
            // in the order a host follows.
            override fun notifyDataSetChanged() = factory.onDataSetChanged().also { super.notifyDataSetChanged() }
        }
        // Attaches the widget view and loads its first rows.
        rows()
        return activity
    }

    /**
     * Set in startWithWidget and reused by rows() for every reload.
     */
    private lateinit var rowAdapter: BaseAdapter
    /**
     * A bare activity whose content view holds the widget, so that its list is attached to a
     * window and lays out rows.
     */
    private val home by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /** The list's rows, reloaded as after notifyAppWidgetViewDataChanged: the home screen's list gets them from the widget's RemoteViewsService. */
    private fun rows(): ListView = widget.findViewById<ListView>(R.id.newsList)!!.apply {
        // The widget is attached only once; later calls reuse the attached view.
        if (!widget.isAttachedToWindow) home.setContentView(widget)
        // The adapter is set on the first call only; later calls just reload it.
        if (adapter == null) adapter = rowAdapter
        rowAdapter.notifyDataSetChanged()
        idle(3)
    }

    private fun tap(viewId: Int) {
        widget.findViewById<View>(viewId)!!.performClick()
        idle(5)
    }

    @Test
    fun widgetShowsTheSelectedFeedAndActsOnItsButtons() {
        startWithWidget()
        // The widget starts on World news, with both the newest and the oldest stories in its
        // rows.
        assertEquals("World news", widget.findViewById<TextView>(R.id.feedName)!!.text.toString())
        assertTrue(texts(rows()).containsAll(listOf("World news story 3", "World news story 1")))

        // Next moves to Technology, and the list then holds only that feed's stories.
        tap(R.id.nextFeedBtn)
        assertEquals("Technology", widget.findViewById<TextView>(R.id.feedName)!!.text.toString())
        assertTrue(texts(rows()).contains("Technology story 3") && "World news story 3" !in texts(rows()))
        tap(R.id.prevFeedBtn)
        assertEquals("World news", widget.findViewById<TextView>(R.id.feedName)!!.text.toString())

        // All news: each row names its feed.
        tap(R.id.globalFeedBtn)
        assertEquals("All news", widget.findViewById<TextView>(R.id.feedName)!!.text.toString())
        val all = texts(rows())
        // In All news, story titles and feed names both appear as row texts.
        assertTrue(all.containsAll(listOf("Technology story 3", "Technology", "World news story 3", "World news")))

        // Refresh queues the load of the widget's feed.
        tap(R.id.refreshBtn)
        // The refresh appears as a pending LoadFeedJobService job whose extras carry this widget's
        // id.
        val jobs = app.getSystemService(JobScheduler::class.java)!!.allPendingJobs
        assertTrue(jobs.any { it.service.className.endsWith("LoadFeedJobService") && it.extras.getInt("widgetId") == id })

        // A tap on an item opens it in the app (action on click "1", the default).
        while (shadowOf(app).nextStartedActivity != null) Unit
        // Earlier activity starts were drained above, so the next recorded start comes from this
        // tap on the first row's title.
        rows().getChildAt(0).findViewById<View>(R.id.titleLayout)!!.performClick()
        idle(5)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component?.className)
        // The extra's fallback is false, so a true value shows the widget's intent set
        // direct_exit.
        assertTrue(opened.getBooleanExtra("direct_exit", false))
    }

    /**
     * Depth-first list of a view and every view below it, each parent before its children; it is
     * used to find the colour presets.
     */
    private fun descendants(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { descendants(g.getChildAt(it)) } } ?: emptyList())

    /** The view of the dialog the settings screen shows on top. */
    private fun dialog(activity: FragmentActivity): View {
        // Collects each fragment's child fragments recursively, since the dialogs may be nested.
        fun all(f: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
            f.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        // Takes the last dialog fragment whose dialog is still showing as the top one; if none is
        // showing, last throws and the test fails.
        return all(activity.supportFragmentManager).filterIsInstance<DialogFragment>()
            .last { it.dialog?.isShowing == true }.dialog!!.window!!.decorView
    }

    /**
     * A settings row takes the click on its contentLayout when it has one, and otherwise on the
     * row itself.
     */
    private fun FragmentActivity.tapRow(rowId: Int) {
        val row = findViewById<View>(rowId)!!
        (row.findViewById(R.id.contentLayout) ?: row).performClick()
        idle(5)
    }

    /**
     * Opens the row's slider dialog, sets the value and saves it.
     */
    private fun FragmentActivity.slide(rowId: Int, value: Float) {
        tapRow(rowId)
        dialog(this).run { findViewById<Slider>(R.id.sb_transparent)!!.value = value; findViewById<View>(R.id.save_button)!!.performClick() }
        idle(5)
    }

    /**
     * The drawable resource that the widget's background image was created from.
     */
    private fun background() = shadowOf(widget.findViewById<ImageView>(R.id.ivbackground)!!.drawable).createdFromResId

    @Test
    fun widgetSettingsChangesShowInTheWidget() {
        val activity = startWithWidget()
        val settings = openSettingsRow(activity, R.id.widgetLayout)
        val theme = settings.findViewById<View>(R.id.theme)!!
        assertTrue(texts(theme).contains("Dark"))
        // The default Dark theme uses transparent_background.
        assertEquals(R.drawable.transparent_background, background())

        settings.tapRow(R.id.theme)
        val radios = dialog(settings).findViewById<android.widget.RadioGroup>(R.id.radioGroup)!!
        assertEquals("Dark", radios.findViewById<TextView>(radios.checkedRadioButtonId)!!.text.toString())
        (0 until radios.childCount).map { radios.getChildAt(it) as TextView }.first { it.text == "Light" }.performClick()
        idle(5)
        assertTrue(texts(theme).contains("Light"))
        assertEquals(R.drawable.transparent_background_white, background())
        // The Light theme turns row titles black.
        assertEquals(android.graphics.Color.BLACK, rows().getChildAt(0).findViewById<TextView>(R.id.titleView)!!.currentTextColor)

        settings.slide(R.id.transparency, 40f)
        // Slider value 40 means 40 % opacity: 40 × 255 / 100 = 102 in integer arithmetic.
        assertEquals(40 * 255 / 100, widget.findViewById<ImageView>(R.id.ivbackground)!!.imageAlpha)
        // The rows' divider stands 20 points off the background's opacity.
        assertEquals(60 * 255 / 100, rows().getChildAt(0).findViewById<ImageView>(R.id.list_divider)!!.imageAlpha)
        // Font sizes are in sp, so a value of 20 gives a textSize of 20 × scaledDensity pixels.
        settings.slide(R.id.widgetFontSize, 20f)
        val feedName = widget.findViewById<TextView>(R.id.feedName)!!
        assertEquals(20f * app.resources.displayMetrics.scaledDensity, feedName.textSize)

        // The text colour row opens the colour picker; a preset picked and selected colours the feed name.
        assertTrue(settings.findViewById<View>(R.id.widgetFontColor)!!.width > 0)
        settings.tapRow(R.id.widgetFontColor)
        val picker = dialog(settings)
        // Picks a preset that differs from the current colour, so the final assertion proves the
        // colour changed.
        val preset = descendants(picker).filterIsInstance<ColorPanelView>().first { it.color != feedName.currentTextColor }
        preset.performClick()
        // button1 is the dialog's positive button, which confirms the picked colour.
        picker.findViewById<View>(android.R.id.button1)!!.performClick()
        idle(5)
        assertEquals(preset.color, feedName.currentTextColor)

        // Reset brings back the defaults checked below: Dark, 75 % opacity (75 × 255 / 100 = 191)
        // and 14 sp.
        settings.tapRow(R.id.reset)
        dialog(settings).findViewById<View>(R.id.apply_button)!!.performClick()
        idle(5)
        assertTrue(texts(theme).contains("Dark"))
        assertEquals(R.drawable.transparent_background, background())
        assertEquals(75 * 255 / 100, widget.findViewById<ImageView>(R.id.ivbackground)!!.imageAlpha)
        assertEquals(14f * app.resources.displayMetrics.scaledDensity, feedName.textSize)
    }

    @Test
    fun feedSwitchingWrapsAroundAtTheEnds() {
        startWithWidget()
        // Taps a feed button and returns the feed name shown afterwards. Starting from World news,
        // previous gives All news, previous again wraps to Technology and next wraps back to All
        // news.
        fun feed(button: Int) = tap(button).let { widget.findViewById<TextView>(R.id.feedName)!!.text.toString() }
        // All news comes first, before the first feed; Science is not shown by default.
        assertEquals(listOf("All news", "Technology", "All news"), listOf(R.id.prevFeedBtn, R.id.prevFeedBtn, R.id.nextFeedBtn).map(::feed))
        // Moving back to Technology also reloads that feed's rows.
        tap(R.id.prevFeedBtn)
        assertTrue(texts(rows()).contains("Technology story 3"))
    }

    @Test
    fun browserClicksOpenAnAdEveryFifthTimeUnlessAdFree() {
        startWithWidget()
        // Setting action_on_click to "0" makes a title tap open the link with a view intent
        // instead of opening it in the app.
        GlobalContext.get().get<android.content.SharedPreferences>().edit().putString("action_on_click", "0").commit()
        while (shadowOf(app).nextStartedActivity != null) Unit
        // Each click is recorded as the started component's short class name or, for an implicit
        // intent, as its action.
        fun click(): String {
            rows().getChildAt(0).findViewById<View>(R.id.titleLayout)!!.performClick()
            idle(3)
            return shadowOf(app).nextStartedActivity.let { it.component?.shortClassName ?: it.action!! }
        }
        val view = Intent.ACTION_VIEW
        val ad = ".presentation.ad.AdActivity"
        // The fifth click opens the ad, and counting goes on, so the sixth is a plain view again.
        assertEquals(listOf(view, view, view, view, ad, view), (1..6).map { click() })
        // With debug mode on, clicks seven to eleven include the tenth, yet none opens the ad.
        GlobalContext.get().get<app.context.PrefsStore>().setDebugMode(true)
        assertEquals(List(5) { view }, (1..5).map { click() })
    }

    @Test
    fun clearingTheCacheAndRefreshingLoadsThumbnailsAgain() {
        val image = "https://images.example/world.png"
        // A real 40×30 PNG, so that downloading and caching the image succeed.
        server.addImage(image, java.io.ByteArrayOutputStream().also {
            javax.imageio.ImageIO.write(java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it)
        }.toByteArray())
        // The image embedded in the item's text becomes the row's thumbnail.
        server.addItem("https://feeds.example/world.xml", "Pictured story", "<img src=\"$image\"> A picture")
        val activity = startWithWidget()
        val scheduler = app.getSystemService(JobScheduler::class.java)!!
        // The cache folder that the images job writes into.
        val images = java.io.File(app.cacheDir, "images")
        // The widget's row asks for its image; the images job downloads it into the cache.
        fun loadImages(times: Int) {
            // Exactly one images job is expected. It is cancelled before it runs so that it does
            // not stay pending and break the single() of the next call.
            val job = scheduler.allPendingJobs.single { it.service.className.endsWith("LoadImagesJobService") }
            scheduler.cancel(job.id)
            jobs.runJob(job)
            // Polls until the server has served the image the given number of times and the cache
            // folder holds a file.
            jobs.waitFor { server.imageDownloads[image] == times && images.list()!!.isNotEmpty() }
            assertEquals(times, server.imageDownloads[image])
        }
        loadImages(1)

        // Clearing the cache is found in the app section of Settings.
        val settings = openSettingsRow(activity, R.id.appLayout)
        settings.tapRow(R.id.clear_cache)
        dialog(settings).findViewById<View>(R.id.apply_button)!!.performClick()
        idle(10)
        assertTrue(images.list()!!.isEmpty())
        // Clearing the cache also drops the items; a refresh loads feeds last updated over 10 s ago again.
        Thread.sleep(10_000)
        // Dropping earlier broadcasts means loadingStates only reports this refresh.
        shadowOf(app).clearBroadcastIntents()
        tap(R.id.refreshBtn)
        // Runs the refresh's feed job by hand; a last loading broadcast of false means the load
        // has finished.
        jobs.runJob(scheduler.allPendingJobs.first { it.service.className.endsWith("LoadFeedJobService") })
        jobs.waitFor { jobs.loadingStates(app).lastOrNull() == false }
        // Reloading the rows makes the row ask for its image again, and with the cache empty the
        // second images job has to download it anew.
        rows()
        loadImages(2)
    }
}
