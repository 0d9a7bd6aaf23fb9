package app.settings

import android.content.Intent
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
import jobs.forgetDatabase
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
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        GlobalContext.stopKoin()
        forgetDatabase()
        Locale.setDefault(Locale.US)
    }

    private fun idle(times: Int = 10) = repeat(times) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    private fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java,
        app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get().also { idle(20) }

    /** From the news list's menu to the settings menu; returns the settings activity. */
    private fun openSettings(): FragmentActivity {
        val main = startMain()
        main.findViewById<View>(R.id.button_skip)?.performClick()
        idle()
        shadowOf(main).clickMenuItem(R.id.menu_settings)
        return Robolectric.buildActivity(SettingsActivity::class.java,
            shadowOf(main).nextStartedActivityForResult.intent).setup().get().also { idle() }
    }

    private fun openAppSettings() = openSettings().apply { findViewById<View>(R.id.appLayout)!!.performClick(); idle() }

    private fun dialogView(activity: FragmentActivity): View =
        activity.supportFragmentManager.findFragmentById(R.id.settings_nav_host_fragment)!!.childFragmentManager
            .fragments.filterIsInstance<DialogFragment>().last().requireView()

    /** Taps the row and picks [choice] in the list it opens; returns the choices offered. */
    private fun choose(activity: FragmentActivity, row: Int, choice: String): List<String> {
        activity.findViewById<View>(row)!!.findViewById<View>(R.id.contentLayout)!!.performClick()
        idle()
        val group = dialogView(activity).findViewById<RadioGroup>(R.id.radioGroup)!!
        val buttons = (0 until group.childCount).map { group.getChildAt(it) as RadioButton }
        buttons.first { it.text == choice }.performClick()
        idle()
        return buttons.map { it.text.toString() }
    }

    private fun backgroundIsDark(activity: FragmentActivity): Boolean {
        val value = TypedValue()
        activity.theme.resolveAttribute(android.R.attr.colorBackground, value, true)
        val c = if (value.resourceId != 0) activity.getColor(value.resourceId) else value.data
        return (c shr 16 and 0xff) + (c shr 8 and 0xff) + (c and 0xff) < 3 * 128
    }

    @Test
    fun everyRowIsReachableAndTheDarkThemeIsAppliedToTheScreens() {
        val settings = openAppSettings()
        val rows = settings.findViewById<ViewGroup>(R.id.update_timeout)!!.parent as ViewGroup
        assertTrue((0 until rows.childCount).all { rows.getChildAt(it).height > 0 })
        assertTrue(!backgroundIsDark(settings))

        choose(settings, R.id.dark_theme, "Dark")
        assertTrue(backgroundIsDark(startMain()))
        assertTrue(backgroundIsDark(Robolectric.buildActivity(SettingsActivity::class.java).setup().get()))
    }

    @Test
    fun languageIsChosenFromTheAppsListAppliedAndKeptAfterRestart() {
        val settings = openAppSettings()
        assertEquals(listOf("English", "Russian", "French"), choose(settings, R.id.language, "French"))
        assertEquals("fr", Lingver.getInstance().getLocale().language)
        assertEquals("fr", startMain().resources.configuration.locales[0].language)

        // A new process starts with the system's language.
        GlobalContext.stopKoin()
        Locale.setDefault(Locale.US)
        app.onCreate()
        assertEquals("fr", Lingver.getInstance().getLocale().language)
        assertEquals("fr", app.resources.configuration.locales[0].language)
    }

    @Test
    fun afterASystemLanguageTheAppHasNotTheNextStartFallsBackToEnglish() {
        startMain()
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
        val share = shadowOf(settings).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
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
        shadowOf(app).checkActivities(true)
        settings.findViewById<View>(R.id.privacyPolicyLayout)!!.performClick()
        assertEquals(app.getString(R.string.browser_error), ShadowToast.getTextOfLatestToast())
    }
}
