/*
 * Pairs one bookmark reference with its list of news items.
 */
package app.bookmarks2

import app.news.entity.NewsItem
import app.news.entity.NewsRef

data class BookmarksItemModel(
    val bookmark: NewsRef,
    val news: List<NewsItem>
)
