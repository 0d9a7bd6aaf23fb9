/*
 * Logs every widget broadcast and forwards those whose action starts with ACTION_PREFIX to
 * NewsWidgetManager.handleAction, together with a widget id and the intent extras. The id comes
 * from EXTRA_APPWIDGET_ID: if it is missing (-1), an error is logged and the broadcast is dropped;
 * if it is 0, every widget of the provider gets the action; any other value is handled once. The
 * manager, the logger and AppWidgetManager are resolved lazily from Koin.
 */
package com.solrilix.newsaggregatorwidget.widget.presentation

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.extensions.toLogString
import app.theme.NewsWidgetManager
import com.solrilix.newsaggregatorwidget.widget.widgetProvider
import core.logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

class NewsWidgetBroadcastReceiver : BroadcastReceiver(), KoinComponent {

    private val widgetRepository: NewsWidgetManager by lazy(KoinPlatformTools.defaultLazyMode()) {
        getKoin().get(NewsWidgetManager::class, null, null)
    }

    private val logger: Logger by lazy(KoinPlatformTools.defaultLazyMode()) {
        getKoin().get(Logger::class, null, null)
    }

    private val appWidgetManager: AppWidgetManager by lazy(KoinPlatformTools.defaultLazyMode()) {
        getKoin().get(AppWidgetManager::class, null, null)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        logger.debug("NewsWidgetBroadcastReceiver action=${intent?.action}, extras=(${intent?.extras?.toLogString()})")
        // A null intent or null action stops here, after the log line.
        val action = intent?.action ?: return
        if (action.startsWith(ACTION_PREFIX)) {
            // -1 is the default, which marks an extra that is absent.
            var widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
            if (widgetId == -1) {
                logger.error("widgetId is not specified for action $action")
                return
            }
            // 0 means the action targets every widget of this provider
            if (widgetId == 0) {
                // If no widgets of this provider are placed, getAppWidgetIds returns an empty
                // array and nothing is handled; with ids [5, 9], handleAction runs twice with the
                // same action and extras.
                val name = ComponentName(context.packageName, widgetProvider::class.java.name)
                appWidgetManager.getAppWidgetIds(name).forEach { appWidgetId ->
                    widgetRepository.handleAction(action, appWidgetId, intent.extras)
                }
            } else {
                widgetRepository.handleAction(action, widgetId, intent.extras)
            }
        }
    }

    companion object {

        /**
         * Same value as TtsPlayerService.ACTION_PREFIX.
         */
        const val ACTION_PREFIX = "com.solrilix.newsaggregatorwidget.ACTION_"
    }
}
