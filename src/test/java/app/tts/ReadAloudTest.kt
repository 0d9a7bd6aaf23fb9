/*
 * Drives reading aloud end to end under Robolectric, with a stub server serving one feed of three
 * stories and the text-to-speech engine shadowed by PausingTts. The app is started from the
 * launcher and brought to that feed's tab. Each test then begins a reading from the menu, the
 * widget or the player manager fetched from Koin. Robolectric only records service starts, so each
 * test passes the recorded start to the TtsPlayerService built here. The engine's init and
 * utterance callbacks are called by hand to move the reading on. What was spoken is read back from
 * the latest engine instance, and the notification's RemoteViews are inflated so its buttons can
 * be clicked. After each test, closeApp closes the server, stops Koin and forgets the database.
 */
package app.tts

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.context.PrefsStore
import app.network.LocalServer
import app.widget.PartialUpdates
import com.google.android.material.tabs.TabLayout
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.data.model.FeedItem
import com.solrilix.newsaggregatorwidget.domain.model.SwitchPosition
import com.solrilix.newsaggregatorwidget.presentation.app.modules.main.MainActivity
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.SettingsActivity
import com.solrilix.newsaggregatorwidget.presentation.tts.TtsPlayerService
import com.solrilix.newsaggregatorwidget.widget.widgetProvider
import java.time.Duration
import java.util.Date
import java.util.Locale
import jobs.closeApp
import jobs.forgetDatabase
import jobs.idle
import jobs.openSettingsRow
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowTextToSpeech
import stubserver.StubServer
import tts.TtsPlayerManager

/** The engine as Robolectric gives it, which also keeps the pauses it is asked to play. */
@Implements(TextToSpeech::class)
class PausingTts : ShadowTextToSpeech() {
    /**
     * Every duration passed to playSilentUtterance, in call order; after three seconds is chosen,
     * the voice settings test expects exactly one 3000 entry here.
     */
    val pauses = mutableListOf<Long>()

    /**
     * Replaces the engine's silence call so that the pause is recorded, and reports SUCCESS
     * without playing anything.
     */
    @Implementation
    protected fun playSilentUtterance(durationInMs: Long, queueMode: Int, utteranceId: String?): Int {
        pauses += durationInMs
        return TextToSpeech.SUCCESS
    }
}

/**
 * Reading aloud (from the news list's menu, or the widget's button) and the voice settings: the items are spoken one
 * after another, the notification's buttons act on what is spoken, and the chosen voice, pause and background mode
 * are used by the next reading.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PausingTts::class, PartialUpdates::class])
class ReadAloudTest {
    /**
     * The feed's URL, which keys both the feed and its items in the stub server.
     */
    private val world = "https://feeds.example/world.xml"
    /**
     * Three items one minute apart, so Story 3 is the newest and comes first. Each text has a full
     * stop with no space after it, which the first test expects to be spoken with a space added.
     */
    private val server = StubServer().apply {
        addFeed(world, "World news")
        (1..3).forEach { addItem(world, "Story $it", "Text $it.Next", date = 1_700_000_000_000L + it * 60_000L) }
    }
    private val app = RuntimeEnvironment.getApplication()
    /** The service as Android starts and binds it. */
    private val service = Robolectric.buildService(TtsPlayerService::class.java).create().get().also {
        // Registers this service instance's binder, so the app's bindService to TtsPlayerService
        // connects to the same object that deliverStart starts.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TtsPlayerService::class.java), it.onBind(null))
    }
    /**
     * Set by startToNewsList so a test can later drive the main activity through pause, stop and
     * destroy.
     */
    private lateinit var main: ActivityController<MainActivity>
    /**
     * Extracted again on every read, so it always follows the most recently created TextToSpeech,
     * even if the app makes a new one.
     */
    private val tts get() = Shadow.extract<PausingTts>(ShadowTextToSpeech.getLastTextToSpeechInstance())
    /**
     * Titles only. Each utterance is the title, " ..." and the text, so cutting at the separator
     * turns "Story 3 ... Text 3. Next" into "Story 3".
     */
    private val spoken get() = tts.spokenTextList.map { it.substringBefore(" ...") }

    @After
    fun tearDown() {
        closeApp(server)
    }

    /** From the launcher past the tutorial to the World news tab; the engine is ready. */
    private fun startToNewsList(): FragmentActivity {
        // Points the app's network layer at the stub server; this must happen before the activity
        // starts loading feeds.
        System.setProperty(LocalServer.PROPERTY, server.url)
        // The region was offered before (FirstRunTest): this start goes to the tutorial.
        GlobalContext.get().get<PrefsStore>().setLocationEnabled(false)
        // The launcher intent takes the same path a user's tap would, and setup runs the activity
        // through create, start and resume.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        main = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        val activity = main.get()
        idle()
        activity.findViewById<View>(R.id.button_skip)!!.performClick()
        idle()
        // Tab index 1 selects World news, and idle(5) gives its load from the stub server about
        // half a second.
        activity.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(1)!!.select()
        idle(5)
        // The shadow engine does not call its init listener by itself, so the test reports SUCCESS
        // as a ready engine would.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        return activity
    }

    /** Android starts the service the app asked for. */
    private fun deliverStart() {
        // The service start the app asked for is only recorded. Its intent is handed to the
        // service built above, so onStartCommand runs as Android would call it.
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 1)
        idle(5)
    }

    /**
     * Inflates the latest foreground notification's RemoteViews into a throwaway frame, which
     * gives real views whose buttons can be clicked and whose visibility can be checked.
     */
    private fun notificationView(): View = shadowOf(service).lastForegroundNotification.contentView.apply(app, FrameLayout(app))

    /**
     * Inflates again on each call, so every click acts on the notification as it is after the last
     * update.
     */
    private fun clickInNotification(id: Int) {
        notificationView().findViewById<View>(id)!!.performClick()
        idle(5)
    }

    /** The pause after the spoken item ends. */
    private fun pauseEnds() {
        // Reports the utterance with id "2" as done; the tests expect the next item to be spoken
        // after this call.
        tts.utteranceProgressListener.onDone("2")
        idle(5)
    }

    /**
     * Goes from the main menu to Settings, taps the voice row and returns that settings screen.
     */
    private fun openVoiceSettings(activity: Activity): Activity = openSettingsRow(activity, R.id.ttsLayout)

    @Test
    fun menuReadsTheItemsInTurnAndTheNotificationActsOnThem() {
        val activity = startToNewsList()
        // The menu item only asks for the service start; deliverStart below delivers it.
        shadowOf(activity).clickMenuItem(R.id.menu_tts)
        idle()
        deliverStart()
        assertEquals(listOf("Story 3"), spoken)
        // The text is spoken whole: a stop with no space after it gets one.
        assertEquals("Story 3 ... Text 3. Next", tts.spokenTextList.single())
        // Once the pause ends, the next older story follows.
        pauseEnds()
        assertEquals(listOf("Story 3", "Story 2"), spoken)
        // Forward goes from Story 2 to Story 1 and back returns to Story 2; each skip speaks its
        // target, so the list grows by two.
        clickInNotification(R.id.forward_button)
        clickInNotification(R.id.back_button)
        assertEquals(listOf("Story 3", "Story 2", "Story 1", "Story 2"), spoken)
        clickInNotification(R.id.stop_play_button)
        // Stop halts the engine, and the notification then shows its play button.
        assertTrue(tts.isStopped)
        assertEquals(View.VISIBLE, notificationView().findViewById<View>(R.id.start_play_button)!!.visibility)
        // Play resumes at the stopped item, Story 2, rather than at the newest story.
        clickInNotification(R.id.start_play_button)
        assertEquals("Story 2", spoken.last())
    }

    @Test
    fun voiceSettingsListVoicesAndTheChosenOnesAreUsedByTheNextReading() {
        // Both voices are registered before the engine exists, so the settings list shows them in
        // this order.
        ShadowTextToSpeech.addVoice(Voice("en-us-x-one", Locale.US, Voice.QUALITY_HIGH, Voice.LATENCY_LOW, false, emptySet()))
        ShadowTextToSpeech.addVoice(Voice("en-gb-x-two", Locale.UK, Voice.QUALITY_HIGH, Voice.LATENCY_LOW, false, emptySet()))
        val activity = startToNewsList()
        val settings = openVoiceSettings(activity)
        val voices = settings.findViewById<RecyclerView>(R.id.voices)!!
        // One row for each registered voice.
        assertEquals(2, voices.childCount)
        // Choosing the second row sets the UK voice on the engine straight away.
        voices.getChildAt(1).findViewById<RadioButton>(R.id.radio)!!.performClick()
        idle(5)
        assertEquals("en-gb-x-two", tts.currentVoice.name)
        // The pause row's first child opens the pause dialog.
        settings.findViewById<ViewGroup>(R.id.pause)!!.getChildAt(0).performClick()
        idle(5)
        // The dialog is found as the last child fragment of the settings screen's first fragment.
        val dialog = (settings as FragmentActivity).supportFragmentManager.fragments.first()
            .childFragmentManager.fragments.last().requireView()
        val group = dialog.findViewById<RadioGroup>(R.id.radioGroup)!!
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == "3 seconds" }.performClick()
        idle(5)
        // Clicking the switch in the background row turns background mode off, as the assertion on
        // the reopened screen shows.
        settings.findViewById<View>(R.id.ttsBackground)!!.findViewById<View>(R.id.widget)!!.performClick()
        idle(5)
        // Finishing and reopening the screen checks that the choices were stored and not only
        // shown.
        settings.finish()
        // Kept: the screen shows them again.
        val again = openVoiceSettings(activity)
        assertTrue(again.findViewById<RecyclerView>(R.id.voices)!!.getChildAt(1).findViewById<RadioButton>(R.id.radio)!!.isChecked)
        assertFalse(again.findViewById<View>(R.id.ttsBackground)!!.findViewById<CompoundButton>(R.id.widget)!!.isChecked)
        again.finish()

        shadowOf(activity).clickMenuItem(R.id.menu_tts)
        idle()
        deliverStart()
        assertEquals("Story 3", spoken.last())
        assertEquals("en-gb-x-two", tts.currentVoice.name)
        // The three-second pause reaches the engine as a single 3000 ms silence.
        assertEquals(listOf(3000L), tts.pauses)
        // Without background mode no notification stays, and leaving the app stops the reading.
        assertTrue(shadowOf(service).isForegroundStopped)
        activity.finish()
        // Destroying the main activity is what stops the engine here.
        main.pause().stop().destroy()
        idle()
        assertTrue(tts.isStopped)
    }

    @Test
    fun widgetButtonStartsReadingAndFollowsTheReadAloudSwitch() {
        val activity = startToNewsList()
        val widgets = AppWidgetManager.getInstance(app)
        // Placing the widget builds its views from the layout; the read-aloud button is visible
        // while reading aloud is enabled.
        val id = shadowOf(widgets).createWidget(widgetProvider::class.java, R.layout.widgetlayout)
        idle()
        val button = shadowOf(widgets).getViewFor(id).findViewById<View>(R.id.tts_button)!!
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        idle()
        deliverStart()
        assertEquals(listOf("Story 3"), spoken)
        // A reading started from the widget has a foreground notification.
        assertTrue(shadowOf(service).lastForegroundNotification != null)

        val settings = openVoiceSettings(activity)
        // The switch in the tts row turns reading aloud off. This stops the current reading and
        // hides the widget's button through a partial update, which PartialUpdates applies to the
        // widget's views.
        settings.findViewById<View>(R.id.tts)!!.findViewById<View>(R.id.widget)!!.performClick()
        idle()
        assertTrue(tts.isStopped)
        assertEquals(View.GONE, shadowOf(widgets).getViewFor(id).findViewById<View>(R.id.tts_button)!!.visibility)
    }

    /**
     * Built in code rather than loaded from the server, with distinct links item-1 to item-3 that
     * the skip and start calls look up.
     */
    private val items = (1..3).map {
        FeedItem(1, "Item $it", "https://feeds.example/item-$it", "Text $it", null, null, null, null, null, Date(), null, null, 0, 0, 0)
    }

    /** The player reading the first of [items]. */
    private fun reading(): TtsPlayerManager = GlobalContext.get().get<TtsPlayerManager>().also {
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        // A null link starts at the first item, Item 1.
        it.startPlaying(null, items)
        idle(5)
        deliverStart()
    }

    @Test
    fun readingStopsAfterTheLastItemAndWhenSkippingPastEitherEnd() {
        val player = reading()
        // There is nothing before the first item, so previous stops the reading.
        player.skip(items[0].link, SwitchPosition.PREVIOUS)
        assertFalse(player.getState().value.isPlaying)
        // A link not in the list starts at the first item; next goes on to the second.
        player.startPlaying("https://feeds.example/gone", emptyList())
        player.skip(items[0].link, SwitchPosition.NEXT)
        player.startPlaying(items[2].link, emptyList())
        idle(5)
        // Item 1 is spoken twice: once by reading() and once by the restart at the unknown link.
        assertEquals(listOf("Item 1", "Item 1", "Item 2", "Item 3"), spoken)
        // Next from the last item also stops the reading.
        player.skip(items[2].link, SwitchPosition.NEXT)
        assertFalse(player.getState().value.isPlaying)
        player.startPlaying(items[2].link, emptyList())
        idle(5)
        // When the last item's pause ends, the reading ends instead of wrapping round.
        pauseEnds()
        assertFalse(player.getState().value.isPlaying)
        assertEquals("Item 3", spoken.last())
    }

    @Test
    fun stopKeepsThePausedNotificationOnlyInBackgroundMode() {
        val player = reading()
        // Background mode is on by default. Stopping keeps the notification, now with its play
        // button, and the service is not stopped.
        player.stopPlaying()
        idle(5)
        assertEquals(View.VISIBLE, notificationView().findViewById<View>(R.id.start_play_button)!!.visibility)
        assertEquals(null, shadowOf(app).nextStoppedService)
        // Turning background mode off while the notification shows removes it.
        GlobalContext.get().get<PrefsStore>().setPushEnabled(false)
        idle(5)
        assertTrue(shadowOf(app).nextStoppedService != null)
    }
}
