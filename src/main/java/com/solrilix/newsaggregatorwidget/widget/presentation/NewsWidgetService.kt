/*
 * Supplies the list items shown in the news widgets and triggers widget refreshes.
 * onGetViewFactory reads the widget id from the intent and gets a NewsWidgetFeedItemsFactory for
 * that id from Koin. onStartCommand handles a null intent or ACTION_APPWIDGET_UPDATE by
 * broadcasting an update to the widget provider with the ids of all its current widgets. Other
 * actions are only logged.
 */
package com.solrilix.newsaggregatorwidget.widget.presentation

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.widget.RemoteViewsService
import app.theme.NewsWidgetFeedItemsFactory
import com.solrilix.newsaggregatorwidget.widget.widgetProvider
import core.logging.Logger
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf

open class NewsWidgetService : RemoteViewsService() {

    private val appWidgetManager: AppWidgetManager by lazy {
        AppWidgetManager.getInstance(application)
    }

    private val logger: Logger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(Logger::class, null, null)
    }

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        // A missing id defaults to 0, and the factory is then created with 0.
        val widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
        logger.debug("WidgetService.onGetViewFactory ########################################### $widgetId")
        return getKoin().get(NewsWidgetFeedItemsFactory::class, null) {
            parametersOf(widgetId)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logger.debug("WidgetService.onStartCommand action=" + intent?.action)
        // The system restarts a sticky service with a null intent, so a restart after the process
        // is killed also refreshes the widgets.
        if (intent == null || intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            logger.info("WidgetService.onStartCommand action=ACTION_APPWIDGET_UPDATE")
            updateWidget()
        }
        return START_STICKY
    }

    private fun updateWidget() {
        logger.debug("WidgetService.updateWidget")
        val intent = Intent(this, widgetProvider::class.java)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        // The array is empty when no widgets are placed; the broadcast is still sent.
        val ids = appWidgetManager.getAppWidgetIds(ComponentName(application, widgetProvider::class.java))
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        sendBroadcast(intent)
    }
}
