/*
 * Turns subscribed feeds from FeedRepository into NewsItem rows and writes their order back as
 * positions. Both read paths, the one-shot getPendingEntries and the observed flow, pass their
 * list through saveItemOrderIfChanged. That method calls saveEntries only when a stored position
 * differs from its index, so stored positions follow the list order. getCachedEntries builds on
 * getPendingEntries: it can prepend a header row and keeps only enabled feeds.
 */
package app.repository

import android.content.Context
import android.content.SharedPreferences
import app.core.ResultFlow
import app.header.TitleBuilder
import app.mapper.toFeed
import app.settings.HeaderItem
import app.settings.Identifiable
import app.settings.NewsItem
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.data.model.Feed
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class ReadableElementsRepositoryImpl(
    private val feedRepository: FeedRepository,
    private val sharedPreferences: SharedPreferences,
    private val context: Context
) : EntryRepository {

    override suspend fun saveEntries(items: List<Identifiable>) {
        val categories = ArrayList<Feed>()

        // Positions come from the index in the whole list, headers included. For [header, A, B], A
        // gets 1 and B gets 2. Entries that are not NewsItem take up an index but are not passed
        // to updateFeeds.
        for ((index, item) in items.withIndex()) {
            if (item is NewsItem) {
                categories.add(item.feedValue.copy(position = index))
            }
        }

        feedRepository.updateFeeds(categories)
    }

    override suspend fun getPendingEntries(): List<Identifiable> {
        // Every subscribed feed, switched off ones too: the feeds screen lists (and deletes) them all.
        val feeds = feedRepository.getSubscribedFeeds()
        val items = feeds.map { NewsItem(it, false) }

        saveItemOrderIfChanged(items)

        return items.toList()
    }

    override suspend fun getCachedEntries(): List<Identifiable> {
        val items = getPendingEntries()
        val cachedItems = ArrayList<Identifiable>()
        val subscribed = feedRepository.getSubscribedFeeds()
        // read_all defaults to true, so the header is added unless that preference was set to
        // false. It is never added when no feeds are subscribed.
        if (sharedPreferences.getBoolean("read_all", true) && subscribed.isNotEmpty()) {
            val title = TitleBuilder.create()
            title.setTitle(context.resources.getString(R.string.title_all_news))
            cachedItems.add(HeaderItem(title))
        }
        for (item in items) {
            if (item is NewsItem && item.feedValue.enable) {
                cachedItems.add(item)
            }
        }
        return cachedItems
    }

    override fun observeEntries(): Flow<Result<List<NewsItem>>> {
        // The catch only sees exceptions thrown while the flow is being built. Failures raised
        // later, while the flow is collected, are not caught here.
        return try {
            ResultFlow(
                feedRepository.observeCategories()
                    .map { list -> list.map { NewsItem(it.toFeed()) } }
                    .onEach { saveItemOrderIfChanged(it) }
            )
        } catch (t: Throwable) {
            flowOf(Result.failure(t))
        }
    }

    // Persists the list order when any stored position differs from its index
    private suspend fun saveItemOrderIfChanged(items: List<Identifiable>) {
        // Example: stored positions [0, 2] for two items differ at index 1, so the list is saved
        // with positions [0, 1]. After that save, the same list no longer triggers a write.
        val shouldSave = items.withIndex().any { (index, item) ->
            when (item) {
                is NewsItem -> item.feedValue.position != index
                is HeaderItem -> item.title.position != index
                else -> false
            }
        }

        if (shouldSave) {
            saveEntries(items)
        }
    }
}
