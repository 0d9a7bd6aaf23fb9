package jobs

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.LocalServer
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.SettingsActivity
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

// Helpers of the screen tests.

/** Runs the main looper about [times] tenths of a second while background coroutines work. */
fun idle(times: Int = 30) = repeat(times) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    Thread.sleep(20)
}

/** The texts a user sees below [view]. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOfNotNull(view.text?.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Ends a test that started the app: the stub server closes first and the main looper runs while Koin is still up, so
 * the answers still under way reach this test's screens now; posted later, they would run during the next test's start,
 * before its Application has started Koin.
 */
fun closeApp(server: StubServer) {
    server.close()
    System.clearProperty(LocalServer.PROPERTY)
    idle(10)
    GlobalContext.stopKoin()
    forgetDatabase()
}

/** From [activity]'s menu to Settings, then taps the settings row [row]; returns the settings screen. */
fun openSettingsRow(activity: Activity, row: Int): SettingsActivity {
    shadowOf(activity).clickMenuItem(R.id.menu_settings)
    val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(activity).nextStartedActivityForResult.intent).setup().get()
    idle(5)
    settings.findViewById<View>(row)!!.performClick()
    idle(5)
    return settings
}
