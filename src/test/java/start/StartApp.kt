package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.LocalServer
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.presentation.app.modules.main.MainActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (README): the stub server (stubs/stubserver) with the default feeds, the setting pointed at it,
 * then the Application from the manifest and the launcher activity through its launcher intent, as Android starts the
 * app; prints the texts on the screen and writes target/screenshots/start.png. On a first run that screen is the
 * region screen: back leaves it for the tutorial (tutorial.png); skip is tapped and the news list is printed too and
 * written to target/screenshots/news.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {
    private val server = StubServer.withDefaultFeeds(StubServer())

    @After
    fun stop() {
        GlobalContext.stopKoin()
        System.clearProperty(LocalServer.PROPERTY)
        server.close()
    }

    @Test
    fun start() {
        System.setProperty(LocalServer.PROPERTY, server.url)
        println("Stub server: ${server.url}")
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        repeat(20) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) }
        val activity: Activity = controller.get()
        show(activity, "start")
        // A first run opens the region screen first; back leaves it without a choice, on to the tutorial.
        if (activity.findViewById<View>(R.id.region_list)?.isShown == true) {
            (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
            repeat(20) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) }
            show(activity, "tutorial")
        }
        val skip = activity.findViewById<View>(R.id.button_skip)
        if (skip != null && skip.isShown) {
            skip.performClick()
            repeat(30) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(20) }
            show(activity, "news")
        }
    }

    private fun show(activity: Activity, name: String) {
        val root = activity.window.decorView
        println("Screen of ${activity.javaClass.simpleName}:")
        texts(root).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screenshots/$name.png").apply { parentFile.mkdirs() }
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${out.absolutePath}")
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
