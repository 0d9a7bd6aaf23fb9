/*
 * Drives the settings screens the way a user does: launcher, tutorial skip, news list menu, then
 * SettingsActivity, which the test builds itself from the intent that the news list started for a
 * result. Helpers open a row's dialog in the settings nav host and operate it: a radio list, a
 * slider sheet or a colour picker. After each change, the test looks for its effect where the app
 * applies it: list rows, the job scheduler, the theme, the locale, started intents, toasts or
 * logs. Tests share only the stub server and the settingsIntent that back() answers.
 */
package app.settings

import android.app.Activity
import android.app.job.JobScheduler
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.feed.NewsAdapter
import app.network.LocalServer
import com.google.android.material.slider.Slider
import com.jaredrummler.android.colorpicker.ColorPanelView
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.ColorCompoundView
import stubserver.StubServer
import java.util.concurrent.TimeUnit
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.presentation.app.modules.main.MainActivity
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.SettingsActivity
import com.yariksoffice.lingver.Lingver
import jobs.closeApp
import jobs.holderAt
import jobs.forgetDatabase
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Locale

/**
 * Settings as a user reaches them: launcher → news list menu → Settings. App settings: each setting is changed through
 * its dialog and its effect is looked for where the app uses it; the menu's links, About and the review prompt.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * A getter, so the application is read again at each use, including after the tests call
     * app.onCreate() again.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by settings() in the first test; back() sends its cancelled result to that same request.
     */
    private lateinit var settingsIntent: Intent
    /**
     * A single feed with a single item, so the first row of the news list is always the World
     * story.
     */
    private val server = StubServer().apply {
        addFeed("https://feeds.example/world.xml", "World news")
        addItem("https://feeds.example/world.xml", "World story")
    }

    @After
    fun tearDown() {
        // The default locale is global to the JVM, and the language tests change it, so it is
        // reset here to keep it from leaking into later tests.
        Locale.setDefault(Locale.US)
        closeApp(server)
    }

    /**
     * Each step advances the main looper by 100 ms and runs the tasks due, so the default of 10
     * steps covers one simulated second.
     */
    private fun idle(times: Int = 10) = repeat(times) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /**
     * The preference is written inside apply, before setup(), so the first start already sees it.
     * idle(20) then allows two simulated seconds for the first load.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java,
        app.packageManager.getLaunchIntentForPackage(app.packageName)).apply {
        // The region was offered before (FirstRunTest): this start goes to the tutorial.
        GlobalContext.get().get<PrefsStore>().setLocationEnabled(false)
        setup()
        idle(20)
    }

    private fun startMain(): MainActivity = launch().get()

    /** From the news list's menu to the settings menu; returns the settings activity. */
    private fun openSettings(): FragmentActivity {
        val main = startMain()
        // The safe call lets this go on when no tutorial is shown, unlike the other starts, which
        // require the skip button.
        main.findViewById<View>(R.id.button_skip)?.performClick()
        idle()
        shadowOf(main).clickMenuItem(R.id.menu_settings)
        // Robolectric only records the started-for-result intent, so the settings activity is
        // built from it here.
        return Robolectric.buildActivity(SettingsActivity::class.java,
            shadowOf(main).nextStartedActivityForResult.intent).setup().get().also { idle() }
    }

    private fun openAppSettings() = openSettings().apply { findViewById<View>(R.id.appLayout)!!.performClick(); idle() }

    /**
     * Takes the last DialogFragment among the nav host's children as the one just opened.
     * requireView throws if that dialog has no view.
     */
    private fun dialogView(activity: FragmentActivity): View =
        activity.supportFragmentManager.findFragmentById(R.id.settings_nav_host_fragment)!!.childFragmentManager
            .fragments.filterIsInstance<DialogFragment>().last().requireView()

    /** Taps the row and picks [choice] in the list it opens; returns the choices offered. */
    private fun choose(activity: FragmentActivity, row: Int, choice: String): List<String> {
        activity.findViewById<View>(row)!!.findViewById<View>(R.id.contentLayout)!!.performClick()
        idle()
        val group = dialogView(activity).findViewById<RadioGroup>(R.id.radioGroup)!!
        // Every child of the group must be a RadioButton, or the cast throws.
        val buttons = (0 until group.childCount).map { group.getChildAt(it) as RadioButton }
        // If no option has exactly this text, first throws, so a renamed option fails the test
        // here.
        buttons.first { it.text == choice }.performClick()
        idle()
        return buttons.map { it.text.toString() }
    }

    /** Taps the row and saves [value] on the slider it opens. */
    private fun seek(activity: FragmentActivity, row: Int, value: Float) {
        activity.findViewById<View>(row)!!.findViewById<View>(R.id.contentLayout)!!.performClick()
        idle()
        val sheet = dialogView(activity)
        // The value is set directly on the slider, not by a drag, and the sheet's save button then
        // stores it.
        sheet.findViewById<Slider>(R.id.sb_transparent)!!.value = value
        sheet.findViewById<View>(R.id.save_button)!!.performClick()
        idle()
    }

    /** Taps the colour row, picks the first preset unlike its colour and selects it; returns the colour picked. */
    private fun pickColour(activity: FragmentActivity, row: Int): Int {
        activity.findViewById<View>(row)!!.performClick()
        idle()
        val picker = activity.supportFragmentManager.findFragmentById(R.id.settings_nav_host_fragment)!!
            .childFragmentManager.fragments.filterIsInstance<ColorPickerDialog>().last().dialog as AlertDialog
        // Walks the picker's whole view tree and collects every preset panel, in depth-first
        // order.
        fun panels(v: View): List<ColorPanelView> = if (v is ColorPanelView) listOf(v)
            else if (v is ViewGroup) (0 until v.childCount).flatMap { panels(v.getChildAt(it)) } else emptyList()
        // Skips the panels equal to the row's current colour, so the chosen colour always differs
        // and its effect can be seen. If every panel matches, first throws.
        val panel = panels(picker.window!!.decorView).first { it.color != activity.findViewById<ColorCompoundView>(row)!!.color }
        panel.performClick()
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        return panel.color
    }

    /**
     * Reads the theme's colorBackground. When that is a resource reference, the colour comes from
     * the resource, otherwise from the raw data. The background counts as dark when the red, green
     * and blue channels sum below 384, an average under 128. For example, 0xFF121212 sums to 54
     * and is dark, while 0xFFFAFAFA sums to 750 and is light; the masks ignore alpha.
     */
    private fun backgroundIsDark(activity: FragmentActivity): Boolean {
        val value = TypedValue()
        activity.theme.resolveAttribute(android.R.attr.colorBackground, value, true)
        val c = if (value.resourceId != 0) activity.getColor(value.resourceId) else value.data
        return (c shr 16 and 0xff) + (c shr 8 and 0xff) + (c and 0xff) < 3 * 128
    }

    @Test
    fun eachAppSettingChangedThroughItsDialogIsSeenWhereTheAppUsesItAndResetRestoresTheDefaults() {
        System.setProperty(LocalServer.PROPERTY, server.url)
        val main = launch()
        main.get().findViewById<View>(R.id.button_skip)!!.performClick()
        idle(20)
        // Passes the predicate to holderAt for position 0 of the news list. Callers give the
        // holder type a change should produce, and the default accepts any holder.
        fun firstRow(drawn: (RecyclerView.ViewHolder) -> Boolean = { true }) =
            holderAt(main.get().findViewById(R.id.list)!!, 0, drawn) as NewsAdapter.BaseViewHolder
        fun settings(): FragmentActivity {
            shadowOf(main.get()).clickMenuItem(R.id.menu_settings)
            val intent = shadowOf(main.get()).nextStartedActivityForResult.intent
            val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
            idle()
            settings.findViewById<View>(R.id.appLayout)!!.performClick()
            idle()
            return settings.also { settingsIntent = intent }
        }
        // Finishing the settings activity does not reach the news list by itself, so the cancelled
        // result is delivered by hand, as a real return would deliver it.
        fun back(settings: FragmentActivity) {
            settings.finish()
            shadowOf(main.get()).receiveResult(settingsIntent, Activity.RESULT_CANCELED, null)
            idle(20)
        }
        // Text sizes are set in sp but read back in pixels, so the expected sizes are multiplied
        // by this factor.
        val sp = app.resources.displayMetrics.scaledDensity
        val jobs = app.getSystemService(JobScheduler::class.java)!!

        var settings = settings()
        seek(settings, R.id.titleFontSize, 20f)
        val titleColour = pickColour(settings, R.id.titleFontColor)
        choose(settings, R.id.size_image, "Medium")
        choose(settings, R.id.action_on_click, "Open in the browser")
        assertEquals(listOf("Never", "Every hour", "Every 3 hours", "Every 6 hours"),
            choose(settings, R.id.update_timeout, "Every 3 hours"))
        // The update interval is scheduled as job 2. Every 3 hours must give an interval of
        // 10,800,000 ms.
        assertEquals(TimeUnit.HOURS.toMillis(3), jobs.getPendingJob(2)!!.intervalMillis)
        back(settings)
        // textSize is in pixels. The 0.5 tolerance absorbs rounding of 20 × scaledDensity.
        assertEquals(20f * sp, firstRow { it is NewsAdapter.MediumViewHolder }.titleView.textSize, 0.5f)
        assertEquals(titleColour, firstRow().titleView.currentTextColor)
        assertTrue(firstRow() is NewsAdapter.MediumViewHolder)
        firstRow().itemView.performClick()
        idle()
        // In the browser (a Custom Tab), not the app's detail screen.
        assertEquals("https://feeds.example/world-story", shadowOf(main.get()).nextStartedActivity.dataString)

        // Without thumbnails the rows have no image.
        settings = settings()
        // Toggles the thumbnails switch through the row's widget area, not its content area.
        settings.findViewById<View>(R.id.show_thumbs)!!.findViewById<View>(R.id.widget)!!.performClick()
        idle()
        back(settings)
        assertTrue(firstRow { it is NewsAdapter.SmallViewHolder } is NewsAdapter.SmallViewHolder)

        settings = settings()
        settings.findViewById<View>(R.id.reset)!!.findViewById<View>(R.id.contentLayout)!!.performClick()
        idle()
        dialogView(settings).findViewById<View>(R.id.apply_button)!!.performClick()
        idle()
        back(settings)
        // After the reset, the defaults come back: large rows, 14 sp titles, and a title colour
        // that differs from the one picked.
        assertTrue(firstRow { it is NewsAdapter.LargeViewHolder } is NewsAdapter.LargeViewHolder)
        assertEquals(14f * sp, firstRow().titleView.textSize, 0.5f)
        assertTrue(firstRow().titleView.currentTextColor != titleColour)
    }

    /** At night the "System" theme (the default) is dark; "Light" is light even at night. */
    @Test
    @Config(qualifiers = "night")
    fun everyRowIsReachableAndTheChosenThemeIsAppliedToTheScreens() {
        val settings = openAppSettings()
        // Every settings row shares the parent of update_timeout, and a height above zero means
        // each one was laid out.
        val rows = settings.findViewById<ViewGroup>(R.id.update_timeout)!!.parent as ViewGroup
        assertTrue((0 until rows.childCount).all { rows.getChildAt(it).height > 0 })
        assertTrue(backgroundIsDark(settings))

        choose(settings, R.id.dark_theme, "Light")
        assertTrue(!backgroundIsDark(startMain()))
        // Built without an intent, so the theme shown is the stored choice, not one passed in.
        assertTrue(!backgroundIsDark(Robolectric.buildActivity(SettingsActivity::class.java).setup().get()))
    }

    @Test
    fun languageIsChosenFromTheAppsListAppliedAndKeptAfterRestart() {
        val settings = openAppSettings()
        // Also checks the order of the offered languages, which is English, Russian, French.
        assertEquals(listOf("English", "Russian", "French"), choose(settings, R.id.language, "French"))
        assertEquals("fr", Lingver.getInstance().getLocale().language)
        assertEquals("fr", startMain().resources.configuration.locales[0].language)

        // A new process starts with the system's language.
        GlobalContext.stopKoin()
        // With the system locale at US, only the stored choice can still yield French after the
        // restart.
        Locale.setDefault(Locale.US)
        app.onCreate()
        assertEquals("fr", Lingver.getInstance().getLocale().language)
        assertEquals("fr", app.resources.configuration.locales[0].language)
    }

    @Test
    fun afterASystemLanguageTheAppHasNotTheNextStartFallsBackToEnglish() {
        startMain()
        // German is not among the app's three languages, so after the restart the locale falls
        // back to English.
        Locale.setDefault(Locale.GERMAN)
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        idle()
        GlobalContext.stopKoin()
        app.onCreate()
        assertEquals("en", Lingver.getInstance().getLocale().language)
        assertEquals("en", app.resources.configuration.locales[0].language)
    }

    @Test
    fun menuSharesTheAppWritesToSupportShowsAboutAndTheReviewPromptRuns() {
        val settings = openSettings()
        settings.findViewById<View>(R.id.feedbackLayout)!!.performClick()
        // The started activity carries the real intent in EXTRA_INTENT; the class-typed
        // getParcelableExtra is the API 33 form.
        val share = shadowOf(settings).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text must end with the package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(app.packageName))
        settings.findViewById<View>(R.id.rateLayout)!!.performClick()
        val mail = shadowOf(settings).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("mailto", mail.data!!.scheme)

        settings.findViewById<View>(R.id.aboutLayout)!!.performClick()
        idle()
        listOf(R.id.titleAllNews, R.id.titleCreators, R.id.summaryCreators, R.id.titleVersion, R.id.summaryVersion)
            .forEach { assertTrue(settings.findViewById<TextView>(it)!!.text.isNotBlank()) }

        // The news list's review timer runs out after five minutes; the stand-in logs the flow it launches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        assertTrue(ShadowLog.getLogsForTag("ReviewManager").any { it.msg.startsWith("review flow") })
    }

    @Test
    fun privacyPolicyWithoutAPdfViewerSaysSoInsteadOfCrashing() {
        val settings = openSettings()
        // With this set, starting an intent that no activity resolves throws
        // ActivityNotFoundException, as on a device without a PDF viewer. The screen must turn
        // that into the browser_error toast.
        shadowOf(app).checkActivities(true)
        settings.findViewById<View>(R.id.privacyPolicyLayout)!!.performClick()
        assertEquals(app.getString(R.string.browser_error), ShadowToast.getTextOfLatestToast())
    }
}
