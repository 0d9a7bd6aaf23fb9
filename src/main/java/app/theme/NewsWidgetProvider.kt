package app.theme

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle
import core.logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Entry point for all News Aggregator widget instances, delegating core widget operations
 * to [NewsWidgetManager].
 *
 * ### Responsibilities:
 * - Receiving and relaying system widget lifecycle and configuration callbacks
 *   (update, deletion, enabling, and option changes).
 *
 * - Acting as a focused delegation layer that preserves clean separation between the
 *   system widget interface and the widget behavior logic.
 */
open class NewsWidgetProvider : AppWidgetProvider(), KoinComponent {

    private val logger: Logger by inject()
    /**
     * Both dependencies are resolved from Koin on first use, not when the provider is constructed.
     */
    private val manager: NewsWidgetManager by inject()

    override fun onAppWidgetOptionsChanged(
        context: Context, appWidgetManager: AppWidgetManager?, appWidgetId: Int,
        newOptions: Bundle?,
    ) {
        logger.info("NewsWidgetProvider.onAppWidgetOptionsChanged")
        manager.handleWidgetOptionsChanged(appWidgetId, newOptions)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        logger.info("NewsWidgetProvider.onDeleted")
        manager.deleteWidgets(appWidgetIds)
    }

    /**
     * The framework calls this when the first instance of this widget is placed, not once per
     * widget.
     */
    override fun onEnabled(context: Context) {
        logger.info("NewsWidgetProvider.onEnabled")
        manager.enableWidgets()
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray
    ) {
        logger.info("NewsWidgetProvider.onUpdate")
        // Ids are passed through unchanged. Expansion of 0 happens in the manager.
        manager.updateWidgets(appWidgetIds)
    }
}
