package jobs

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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

/** A finger on [list]: pressed at [x], [y] (the list's coordinates), moved [dy] over twelve steps, then lifted. */
private fun press(list: RecyclerView, x: Float, y: Float, dy: Float = 0f) {
    val down = SystemClock.uptimeMillis()
    fun send(action: Int, at: Float) = list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, at, 0))
    send(MotionEvent.ACTION_DOWN, y)
    (1..12).forEach { if (it > 1) idle(1); send(MotionEvent.ACTION_MOVE, y + dy * it / 12) }
    send(MotionEvent.ACTION_UP, y + dy)
    idle()
}

/** Long-presses [row] of [list] where a finger would, holding it still over a second. */
fun longPress(list: RecyclerView, row: View) = press(list, row.left + row.width / 2f, row.top + row.height / 2f)

/**
 * Drags [row] of [list] by its reorder handle over [rows] rows, as a finger does. The finger lifts at once after the
 * last step: past the list's edge ItemTouchHelper scrolls on every frame, and each frame draws the whole screen.
 */
fun dragByHandle(list: RecyclerView, row: View, rows: Float) {
    val handle = row.findViewById<View>(R.id.reorder_view)!!
    press(list, row.left + handle.left + handle.width / 2f, row.top + handle.top + handle.height / 2f, rows * row.height)
}

/** [list]'s holder at [position] once the list has drawn it as [drawn] wants: a load may empty the list for a while. */
fun holderAt(list: RecyclerView, position: Int, drawn: (RecyclerView.ViewHolder) -> Boolean = { true }): RecyclerView.ViewHolder {
    waitFor { list.findViewHolderForAdapterPosition(position)?.let(drawn) == true }
    return list.findViewHolderForAdapterPosition(position)!!
}
