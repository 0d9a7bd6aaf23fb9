/*
 * Runs the app under Robolectric from its launcher intent and checks two notification paths. In
 * the first, a token given to the messaging service reaches the stub server under the signed-in
 * account, and incoming messages are posted. In the second, a broadcast to the feed receiver posts
 * a notification for an item added to the stub server. Each test first calls start(), and teardown
 * signs out. Posted notifications are read back by id through the shadow NotificationManager.
 */
package app.notifications

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.NotificationCompat
import app.network.LocalServer
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.messaging.RemoteMessage
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.presentation.app.modules.main.MainActivity
import com.solrilix.newsaggregatorwidget.presentation.notification.NotificationFeedReceiver
import com.solrilix.newsaggregatorwidget.presentation.notification.NotificationService
import java.time.Duration
import jobs.closeApp
import jobs.forgetDatabase
import jobs.idle
import jobs.texts
import jobs.waitFor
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
import stubserver.StubServer

/**
 * Notifications: a push token and push messages (FCM's service, which the stand-in never calls itself), and the
 * new-news notification that the 3-hourly alarm posts, whose tap opens the newest item.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, and items added
     * in one test do not reach another.
     */
    private val server = StubServer.withDefaultFeeds(StubServer())
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shadow records what is posted, so getNotification(id) returns the latest notification
     * under that id, or null if none was posted.
     */
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @After
    fun tearDown() {
        GoogleSignIn.getClient(app, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
        closeApp(server)
    }

    /** The app from its launcher, past the tutorial. */
    private fun start(): MainActivity {
        // Set before the activity is built, so the app reads the stub's address when it starts.
        System.setProperty(LocalServer.PROPERTY, server.url)
        // The region was offered before (FirstRunTest): this start goes to the tutorial.
        GlobalContext.get().get<app.context.PrefsStore>().setLocationEnabled(false)
        // Without this grant, posting notifications is refused where it is a runtime permission,
        // and the checks below would find nothing.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        idle()
        main.findViewById<View>(R.id.button_skip)!!.performClick()
        idle()
        return main
    }

    /**
     * Returns null when the notification has no title extra, which then fails the equality checks.
     */
    private fun Notification.title() = extras.getCharSequence(NotificationCompat.EXTRA_TITLE)?.toString()

    /**
     * This is the intent that the notification's PendingIntent would start on a tap.
     */
    private fun tapIntent(notification: Notification): Intent = shadowOf(notification.contentIntent).savedIntent

    @Test
    fun newPushTokenReachesTheAccountAndMessagesWithOrWithoutNotificationPartShow() {
        // The account signed in before; the app restores it at start.
        GoogleSignIn.getSignedInAccountFromIntent(Intent().putExtra(GoogleSignIn.EXTRA_ID, "u2").putExtra(GoogleSignIn.EXTRA_EMAIL, "u2@mail.example"))
        start()
        val service = Robolectric.buildService(NotificationService::class.java).create().get()
        service.onNewToken("new-push-token")
        // The token upload finishes off the test thread, so the test waits until the server holds
        // the token for u2 before asserting.
        waitFor { server.pushToken("u2") == "new-push-token" }
        assertEquals("new-push-token", server.pushToken("u2"))

        // Keys prefixed gcm.n. form the message's notification part; the message after it carries
        // only data keys.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("gcm.n.title", "Hello"); putString("gcm.n.body", "From the backend") }))
        assertEquals("Hello", notifications.getNotification(1).title())
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("title", "Data only"); putString("body", "No notification part") }))
        // Both messages are posted under id 1, so this reads the second one, which replaced the
        // first.
        val shown = notifications.getNotification(1)
        assertEquals("Data only", shown.title())
        assertEquals(MainActivity::class.java.name, tapIntent(shown).component!!.className)
    }

    @Test
    fun newItemOnTheServerShowsTheNewNewsNotificationWhoseTapOpensIt() {
        start()
        server.addItem("https://feeds.example/world.xml", "Breaking world story")
        // The alarm's broadcast (the boot broadcast only sets the alarm).
        app.sendBroadcast(Intent(app, NotificationFeedReceiver::class.java))
        // The new-news notification uses id 0, not the id 1 used for push messages.
        waitFor { notifications.getNotification(0) != null }
        // The check outlives onReceive, so the broadcast is held open until it ends.
        val receiver = shadowOf(app).registeredReceivers.single { it.broadcastReceiver is NotificationFeedReceiver }
        assertTrue(shadowOf(receiver.broadcastReceiver).wentAsync())
        val shown = notifications.getNotification(0)
        assertEquals("Breaking world story", shown.title())

        val opened = Robolectric.buildActivity(MainActivity::class.java, tapIntent(shown)).setup().get()
        idle()
        assertTrue(texts(opened.window.decorView).contains("Breaking world story"))
    }
}
