/*
 * Builds the `RemoteViews` for the news widget: either an empty placeholder that opens settings,
 * or the full layout filled from `NewsData`. Each build resolves the context through
 * `ContextUtils` and creates a fresh `ThemeResources` from `SettingsStore` for colors, font size
 * and background. Buttons get broadcast `PendingIntent`s from `intentFactory`, each carrying the
 * widget id and an action string. The prev/next/global, TTS button and item-click actions are the
 * ones `WidgetActionHandler.handle` dispatches. The news list is backed by `NewsWidgetService`,
 * and `createWidgetLayout` is shared with the handler for its partial updates.
 */
package app.theme

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import app.model.NewsData
import app.repository.SettingsStore
import app.util3.ContextUtils
import app.core.DateFormatter
import app.views.ViewUtils
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.widget.presentation.NewsWidgetService
import core.logging.Logger

class NewsWidgetViewFactory(
    baseContext: Context,
    private val log: Logger,
    private val intentFactory: WidgetIntentFactory,
    private val preferencesRepository: SettingsStore
) {
    private val appContext = baseContext

    fun createEmptyView(): RemoteViews {
        // The `!!` throws if `ContextUtils.getContext` returns null, so nothing is built without a
        // context.
        val context = ContextUtils.getContext(appContext)!!
        val themeResources = ThemeResources(context, preferencesRepository)
        val packageName = context.packageName
        val remoteViews = RemoteViews(packageName, R.layout.empty_layout)
        // The message text doubles as the tap target that opens settings.
        remoteViews.setTextViewText(R.id.empty_message, context.getString(R.string.empty_message_text))
        remoteViews.setImageViewResource(R.id.ivbackgroundEmpty, themeResources.transparentBackground)
        remoteViews.setTextColor(R.id.empty_message, themeResources.textColor)
        remoteViews.setOnClickPendingIntent(R.id.empty_message, intentFactory.createSettingsPendingIntent())
        return remoteViews
    }

    fun createNewsView(widgetId: Int, newsData: NewsData): RemoteViews {
        log.debug("createNewsView ENTER widgetId=$widgetId")
        val context = ContextUtils.getContext(appContext)!!
        val themeResources = ThemeResources(context, preferencesRepository)
        val views = createWidgetLayout(context)
        ViewUtils.setTextSize(views, R.id.feedName, themeResources.baseFontSize)
        views.setTextViewText(R.id.feedName, newsData.feed.name)
        views.setTextColor(R.id.feedName, themeResources.titleColor)
        // With a single feed, both arrows are hidden and their click intents are never set.
        val showFeedNavigation = !newsData.isSingleFeed
        ViewUtils.setVisible(views, R.id.prevFeedBtn, showFeedNavigation)
        ViewUtils.setVisible(views, R.id.nextFeedBtn, showFeedNavigation)
        if (showFeedNavigation) {
            views.setOnClickPendingIntent(R.id.prevFeedBtn, intentFactory.createReceiverPendingIntent(widgetId, "com.solrilix.newsaggregatorwidget.ACTION_SHOW_PREV_FEED"))
            views.setOnClickPendingIntent(R.id.nextFeedBtn, intentFactory.createReceiverPendingIntent(widgetId, "com.solrilix.newsaggregatorwidget.ACTION_SHOW_NEXT_FEED"))
        }
        // Example: empty with the network up shows `emptyView`; empty with the network down shows
        // the error text instead. The error text is written whenever the network is down, even
        // when the list has items and the message stays hidden.
        ViewUtils.setVisible(views, R.id.emptyView, newsData.isEmpty && newsData.isNetworkOk)
        ViewUtils.setVisible(views, R.id.error_feed_message, newsData.isEmpty && !newsData.isNetworkOk)
        if(!newsData.isNetworkOk) views.setTextViewText(R.id.error_feed_message, context.getString(R.string.network_error))
        views.setImageViewResource(R.id.ivbackground, themeResources.transparentBackground)
        // Both background layers take their alpha from `themeResources.textSize`, truncated to an
        // int.
        ViewUtils.setAlpha(views, R.id.ivbackground, themeResources.textSize.toInt())
        ViewUtils.setAlpha(views, R.id.background, themeResources.textSize.toInt())
        ViewUtils.setVisible(views, R.id.globalFeedBtn, newsData.hasGlobalFeed)
        // The global-feed intent is attached even when `hasGlobalFeed` hides the button.
        views.setOnClickPendingIntent(R.id.globalFeedBtn, intentFactory.createReceiverPendingIntent(widgetId, "com.solrilix.newsaggregatorwidget.ACTION_SHOW_GLOBAL_FEED"))
        ViewUtils.setVisible(views, R.id.tts_button, newsData.hasTts)
        if(newsData.hasTts) {
            views.setOnClickPendingIntent(R.id.tts_button, intentFactory.createReceiverPendingIntent(widgetId, "com.solrilix.newsaggregatorwidget.ACTION_TTS_BUTTON_CLICKED"))
            // Here `isPlaying` true shows pause, the same icon the handler's
            // `updatePlayButton(false)` picks.
            views.setImageViewResource(R.id.tts_button, if(newsData.isPlaying) R.drawable.ic_pause_arrow else R.drawable.ic_play_arrow)
        }
        // Encoding the intent into its own data URI makes intents for different widget ids differ
        // under `Intent.filterEquals`, which ignores extras. Without this, every widget could
        // share one list adapter.
        val intent = Intent(context, NewsWidgetService::class.java).apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
            data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
        }
        views.setRemoteAdapter(R.id.newsList, intent)
        // An empty feed hides the list, leaving `emptyView` or the error message in its place.
        ViewUtils.setVisible(views, R.id.newsList, !newsData.isEmpty)
        // Rows complete this template with fill-in intents. The merged bundle is where
        // `handleItemClicked` reads `EXTRA_IS_TTS` and `EXTRA_LINK`.
        views.setPendingIntentTemplate(R.id.newsList, intentFactory.createReceiverPendingIntent(widgetId,
            "com.solrilix.newsaggregatorwidget.ACTION_ITEM_CLICKED") {
            data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
        })
        views.setOnClickPendingIntent(R.id.refreshBtn, intentFactory.createReceiverPendingIntent(widgetId, "com.solrilix.newsaggregatorwidget.ACTION_REFRESH_FEED"))
        views.setViewVisibility(R.id.refreshBtn, View.VISIBLE)
        views.setOnClickPendingIntent(R.id.standalone_button, intentFactory.createReceiverPendingIntent(widgetId, "com.solrilix.newsaggregatorwidget.ACTION_OPEN_SELECTED_FEED"))
        views.setOnClickPendingIntent(R.id.scrollUp, intentFactory.createReceiverPendingIntent(widgetId, "com.solrilix.newsaggregatorwidget.ACTION_NEWS_SCROLL_UP"))
        views.setOnClickPendingIntent(R.id.scrollDown, intentFactory.createReceiverPendingIntent(widgetId, "com.solrilix.newsaggregatorwidget.ACTION_NEWS_SCROLL_DOWN"))
        // A null `lastUpdatedAt` passes null text, which blanks the label rather than keeping an
        // old time.
        views.setTextViewText(R.id.updateTitle, newsData.feed.lastUpdatedAt?.let { DateFormatter.format(context, it) })
        views.setTextColor(R.id.updateTitle, themeResources.titleColor)
        ViewUtils.setTextSize(views, R.id.updateTitle, themeResources.baseFontSize)
        // `INVISIBLE` hides `emptyRefresh` but keeps its space in the layout.
        views.setViewVisibility(R.id.emptyRefresh, View.INVISIBLE)
        log.debug("createNewsView EXIT widgetId=$widgetId")
        return views
    }

    /**
     * The layout returned here has nothing bound. `createNewsView` fills it, while the handler
     * sets only the views it changes before a partial update.
     */
    fun createWidgetLayout(context: Context): RemoteViews {
        return RemoteViews(context.packageName, R.layout.widgetlayout)
    }
}
