package jobs

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.LocalServer
import org.koin.core.context.GlobalContext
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
