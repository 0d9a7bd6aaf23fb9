/*
 * Supplies the rows of a home-screen widget list to the system through
 * RemoteViewsService.RemoteViewsFactory. onDataSetChanged blocks while it loads everything into
 * mutable fields: the widget's id value, two setting flags, the item list, subscribed feeds keyed
 * by id, and a tinted placeholder bitmap. getCount and getViewAt then read only those fields. Each
 * row is styled from ThemeResources and gets a fill-in click intent from createItemIntent. It may
 * also get speech controls from bindTtsControls, and its thumbnail depends on ThumbnailProvider's
 * cached result and ImagePrefetcher's download state. Until the first onDataSetChanged the list is
 * empty, so no rows are built.
 */
package app.theme

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import app.core.DateFormatter
import app.imageloader.ThumbnailProvider
import app.repository.FeedItemRepository
import app.repository.FeedRepository
import app.repository.PreferenceStore
import app.repository.ReadProgressStore
import app.repository.SettingsStore
import app.views.ViewUtils
import app.widget.ImagePrefetcher
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.data.model.Feed
import com.solrilix.newsaggregatorwidget.data.model.FeedItem
import core.logging.Logger
import kotlinx.coroutines.runBlocking
import tts.TtsPlayerManager

/**
 * A [RemoteViewsService.RemoteViewsFactory] implementation which provides the rows of the news widget list.
 */
class NewsWidgetFeedItemsFactory(
    private val context: Context,
    private val widgetId: Int,
    private val settingsRepository: PreferenceStore,
    private val widgetRepository: ReadProgressStore,
    private val feedRepository: FeedRepository,
    private val feedItemRepository: FeedItemRepository,
    private val ttsPlayerManager: TtsPlayerManager,
    private val thumbnailProvider: ThumbnailProvider,
    private val imagePrefetch: ImagePrefetcher,
    private val preferencesRepository: SettingsStore,
    private val log: Logger
) : RemoteViewsService.RemoteViewsFactory {

    /**
     * Read from widgetRepository for this widget on each refresh, then passed to getFeedItems and
     * written into every click intent; the value -1 selects the mixed-source layout.
     */
    private var feedId = 0L
    private var imagesEnabled = false
    private var ttsEnabled = false
    /**
     * Built once per refresh and shared by every row; stays null if the drawable can't be loaded,
     * and rows then get a null bitmap.
     */
    private var placeholderBitmap: Bitmap? = null
    /**
     * Replaced as a whole on each refresh, so positions from getViewAt always refer to the list
     * from the last onDataSetChanged.
     */
    private var items: List<FeedItem> = emptyList()
    private var feedsById: Map<Long, Feed> = emptyMap()

    /**
     * Nothing to set up here, because all state is loaded in onDataSetChanged.
     */
    override fun onCreate() {
    }

    override fun getViewAt(position: Int): RemoteViews {
        val item = RemoteViews(context.packageName, R.layout.list_item)

        // Guards a position at or past the end, e.g. position 5 with 5 items, which would
        // otherwise throw on items[position]; the empty row layout is returned instead.
        if (position >= count) {
            log.error("getViewAt $position > $count")
            return item
        } else {
            // Notify the prefetcher of the position being bound
            if (imagesEnabled) {
                imagePrefetch.prefetch(position)
            }
        }
        val itemData = items[position]
        val feed = feedsById[itemData.feedId]
        val theme = ThemeResources(context, preferencesRepository)
        val titleFontSize = theme.titleFontSize
        val aboutFontSize = theme.metaFontSize
        item.setTextViewText(R.id.titleView, itemData.title)
        item.setTextViewTextSize(R.id.titleView, TypedValue.COMPLEX_UNIT_SP, titleFontSize)
        item.setTextViewTextSize(R.id.dateView, TypedValue.COMPLEX_UNIT_SP, aboutFontSize)
        item.setTextViewTextSize(R.id.newsNameView, TypedValue.COMPLEX_UNIT_SP, aboutFontSize)
        val textColor = theme.accentColor
        item.setTextColor(R.id.titleView, theme.bodyColor)
        item.setTextColor(R.id.dateView, textColor)
        item.setTextColor(R.id.newsNameView, textColor)
        item.setTextViewText(
            R.id.dateView,
            DateFormatter.format(context, itemData.pubDate)
        )
        item.setImageViewResource(R.id.list_divider, theme.dividerDrawable)
        // The divider height comes from expandedTextSize truncated to an Int, so 12.8 gives 12.
        ViewUtils.setDividerHeight(
            item,
            R.id.list_divider,
            theme.expandedTextSize.toInt()
        )

        // The host merges this fill-in intent into the list's pending intent template when the
        // title area is tapped.
        val intent = createItemIntent(itemData, feed)
        item.setOnClickFillInIntent(R.id.titleLayout, intent)

        if (ttsEnabled) {
            item.setViewVisibility(R.id.ttsLayout, View.VISIBLE)
            bindTtsControls(item, itemData.link, theme, intent)
        } else {
            item.setViewVisibility(R.id.ttsLayout, View.GONE)
        }

        // A feed id of -1 shows the source name on each row
        val isFeedView = feedId == -1L
        ViewUtils.setVisible(item, R.id.newsNameView, isFeedView)
        val feedTitle = itemData.source
        if (isFeedView && feedTitle != null) {
            item.setTextViewText(R.id.newsNameView, feedTitle)
        }

        val enclosure = itemData.enclosure
        // isNullOrEmpty still lets a whitespace-only URL through; the takeUnless below turns that
        // into a null result.
        if (imagesEnabled && !enclosure.isNullOrEmpty()) {
            // Blank URLs yield no thumbnail result
            val cachedOk = enclosure.takeUnless { it.isBlank() }?.let {
                thumbnailProvider.loadThumbnail(it, useCache = true)
            }
            // The fallbacks below use INVISIBLE, which keeps the thumbnail's space in the layout;
            // GONE is used only when images are off or the item has no enclosure.
            if (cachedOk != null) {
                if (cachedOk.isSuccess) {
                    // Loaded bitmap, or the placeholder if none was returned
                    val loadedBitmap = cachedOk.getOrNull()
                    item.setViewVisibility(R.id.thumbnailView, View.VISIBLE)
                    item.setImageViewBitmap(R.id.thumbnailView, loadedBitmap ?: placeholderBitmap)
                } else {
                    // A download still under way shows the placeholder
                    if (imagePrefetch.isDownloading(enclosure)) {
                        item.setViewVisibility(R.id.thumbnailView, View.VISIBLE)
                        item.setImageViewBitmap(R.id.thumbnailView, placeholderBitmap)
                    } else {
                        // Loading failed and no download is under way, keep the space empty
                        item.setViewVisibility(R.id.thumbnailView, View.INVISIBLE)
                    }
                }
            } else {
                // No thumbnail URL to load, keep the space empty
                item.setViewVisibility(R.id.thumbnailView, View.INVISIBLE)
            }
        } else {
            // No thumbnail needed
            item.setViewVisibility(R.id.thumbnailView, View.GONE)
        }

        return item
    }

    /**
     * This is 0 before the first refresh.
     */
    override fun getCount() = items.size

    /**
     * Every row inflates list_item, so there is one view type.
     */
    override fun getViewTypeCount() = 1

    /**
     * The position doubles as the row id.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun hasStableIds() = true

    /**
     * Returning null lets the host show its default loading view.
     */
    override fun getLoadingView(): RemoteViews? {
        return null
    }

    /**
     * runBlocking waits for the repositories' suspending calls, so every field is set before the
     * host next calls getCount or getViewAt.
     */
    override fun onDataSetChanged() {
        runBlocking {
            feedId = widgetRepository.getLastReadTime(widgetId)
            imagesEnabled = settingsRepository.isSyncEnabled
            ttsEnabled = settingsRepository.isNotificationsEnabled
            items = feedItemRepository.getFeedItems(feedId)
            // One URL per item, in list order, with null enclosures mapped to "". This keeps
            // prefetcher indices aligned with the positions passed to prefetch in getViewAt.
            imagePrefetch.replaceUrls(items.map { it.enclosure.orEmpty() })

            // Items whose feedId has no subscribed feed get a null feed, and their click intent
            // then has no feed URL.
            feedsById = feedRepository.getSubscribedFeeds().associateBy { it.id }

            // Tinted with the theme's titleColor and rasterised at the drawable's intrinsic size.
            placeholderBitmap = AppCompatResources.getDrawable(context, com.solrilix.newsaggregatorwidget.R.drawable.ic_loading_small)
                ?.let { drawable ->
                    val theme = ThemeResources(context, preferencesRepository)
                    drawable.setTint(theme.titleColor)
                    drawable.toBitmap()
                }
        }
    }

    /**
     * Nothing is held that needs releasing.
     */
    override fun onDestroy() {
    }

    /**
     * Packs the item's fields, the widget id and feedId into extras under app-specific keys. The
     * intent names no component, so it only serves as a fill-in for the host's template.
     */
    private fun createItemIntent(feedItem: FeedItem, feed: Feed?): Intent {
        val extras = Bundle()
        extras.putString("com.solrilix.newsaggregatorwidget.EXTRA_LINK", feedItem.link)
        extras.putString("com.solrilix.newsaggregatorwidget.EXTRA_TITLE", feedItem.title)
        extras.putString("com.solrilix.newsaggregatorwidget.EXTRA_DESCRIPRION", feedItem.description)
        feed?.let { extras.putString("com.solrilix.newsaggregatorwidget.EXTRA_FEED_URL", it.url) }
        extras.putString("com.solrilix.newsaggregatorwidget.EXTRA_FEED_NAME", feedItem.title)
        extras.putString("com.solrilix.newsaggregatorwidget.EXTRA_FEED_IMAGE", feedItem.enclosure)
        extras.putInt("com.solrilix.newsaggregatorwidget.EXTRA_WIDGET_ID", widgetId)
        extras.putLong("com.solrilix.newsaggregatorwidget.EXTRA_FEED_ID", feedId)

        return Intent("com.solrilix.newsaggregatorwidget.ACTION_ITEM_CLICKED").apply {
            putExtras(extras)
        }
    }

    private fun bindTtsControls(
        item: RemoteViews,
        link: String?,
        theme: ThemeResources,
        intent: Intent
    ) {
        // Keeps the row intent's action and adds EXTRA_IS_TTS = true, so the handler can tell a
        // speech-button tap from a title tap.
        val ttsIntent = Intent(intent.action)
        ttsIntent.fillIn(intent, Intent.FILL_IN_DATA)
        val extras = Bundle()
        extras.putBoolean("com.solrilix.newsaggregatorwidget.EXTRA_IS_TTS", true)
        ttsIntent.putExtras(extras)
        item.setViewVisibility(R.id.ttsButton, View.VISIBLE)
        item.setOnClickFillInIntent(R.id.ttsButton, ttsIntent)

        // A row shows the stop icon and background only when its link equals the player's current
        // link and playback is on. For example, with link A playing, row A gets volumeOffIcon and
        // every other row gets volumeOnIcon.
        val playingState = ttsPlayerManager.getState().value
        if (link == playingState.link && playingState.isPlaying) {
            item.setImageViewResource(R.id.ttsButton, theme.volumeOffIcon)
            item.setImageViewResource(R.id.ttsAnimatedBackground, theme.ttsBackground)
            item.setViewVisibility(R.id.ttsBackground, View.VISIBLE)
        } else {
            item.setImageViewResource(R.id.ttsButton, theme.volumeOnIcon)
            item.setViewVisibility(R.id.ttsBackground, View.GONE)
        }
    }
}
