package app.model

import com.solrilix.newsaggregatorwidget.data.model.Feed

/**
 * What the widget header shows for one widget.
 *
 * @param isEmpty true when the feed has no stored items yet (the empty state is shown)
 * @param isNetworkOk false when the last sync found no connection
 * @param hasGlobalFeed whether the "all news" button shows
 * @param hasTts whether the read-aloud button shows
 * @param isPlaying whether reading aloud is in progress
 */
data class NewsData(
    val feed: Feed,
    val isSingleFeed: Boolean,
    val isEmpty: Boolean,
    val isNetworkOk: Boolean,
    val hasGlobalFeed: Boolean,
    val hasTts: Boolean,
    val isPlaying: Boolean
)
