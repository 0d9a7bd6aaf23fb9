/*
 * Builds the intents and pending intents that widget views use to reach the widget provider, the
 * broadcast receiver and the settings screen. Provider and receiver intents are explicit, carry
 * the given action and AppWidgetManager.EXTRA_APPWIDGET_ID, and then apply an optional caller
 * lambda for extra data. createReceiverPendingIntent wraps the receiver intent in a broadcast
 * PendingIntent.
 */
package app.theme

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.FeedSettingsActivity
import com.solrilix.newsaggregatorwidget.widget.presentation.NewsWidgetBroadcastReceiver
import com.solrilix.newsaggregatorwidget.widget.widgetProvider

class WidgetIntentFactory(private val context: Context) {

    fun createWidgetProviderIntent(
        appWidgetId: Int,
        action: String,
        extrasBuilder: (Intent.() -> Unit)? = null
    ): Intent = Intent(context, widgetProvider::class.java).apply {
        this.action = action
        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // The lambda runs last, so it can add extras or overwrite the action and widget id set
        // above.
        extrasBuilder?.invoke(this)
    }

    fun createReceiverIntent(
        appWidgetId: Int,
        action: String,
        extrasBuilder: (Intent.() -> Unit)? = null
    ): Intent = Intent(context, NewsWidgetBroadcastReceiver::class.java).apply {
        this.action = action
        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        extrasBuilder?.invoke(this)
    }

    fun createSettingsPendingIntent(): PendingIntent? {
        val intent = Intent(context, FeedSettingsActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        // The fixed request code 0 and the same intent mean repeated calls resolve to one shared
        // pending intent.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    fun createReceiverPendingIntent(
        appWidgetId: Int,
        action: String,
        extrasBuilder: (Intent.() -> Unit)? = null
    ): PendingIntent {
        val intent = createReceiverIntent(appWidgetId, action, extrasBuilder)
        // The request code comes from intent.hashCode(). FLAG_MUTABLE lets the host fill in extra
        // data at send time, and FLAG_UPDATE_CURRENT replaces the extras of any matching existing
        // PendingIntent.
        return PendingIntent.getBroadcast(
            context,
            intent.hashCode(),
            intent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
