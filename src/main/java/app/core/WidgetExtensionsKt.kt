package app.core

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.solrilix.newsaggregatorwidget.widget.presentation.NewsWidgetBroadcastReceiver
import com.solrilix.newsaggregatorwidget.widget.widgetProvider

fun Context.updateWidgets() {

    val intent = Intent(this, widgetProvider::class.java)
    intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE

    // An empty array, meaning no widget is placed, still gets broadcast.
    val ids: IntArray = AppWidgetManager.getInstance(this)
        .getAppWidgetIds(ComponentName(this, widgetProvider::class.java))
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)

    sendBroadcast(intent)
}

/**
 * Returns widget ids
 */
fun Context.getWidgetIds(): List<Int> {
    val componentName =  ComponentName(packageName, widgetProvider::class.java.name)
    return AppWidgetManager.getInstance(this).getAppWidgetIds(componentName).toList()
}

fun Context.sendWidgetBroadcast(action:String, newsUrl:String?){
    Intent(this,NewsWidgetBroadcastReceiver::class.java).apply {
        setAction(action)
        // INVALID_APPWIDGET_ID marks the broadcast as not tied to one widget instance.
        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID)
        putExtra("com.solrilix.newsaggregatorwidget.EXTRA_LINK",newsUrl)
        (PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE).let {
            PendingIntent.getBroadcast(this@sendWidgetBroadcast,0,this,it).send()
        }
    }
}
