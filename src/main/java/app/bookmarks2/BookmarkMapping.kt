/*
 * Maps between BookmarkModel and NewsRef. The model's position fills NewsRef's third field, and
 * the reverse direction takes the timestamp plus a checked flag from the caller.
 */
package app.bookmarks2

import app.news.entity.NewsRef
import com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks.model.BookmarkModel

fun BookmarkModel.toBookmark(): NewsRef {
    return NewsRef(this.bookmarkId, this.title, this.position)
}

fun NewsRef.toBookmarkModel(isChecked: Boolean): BookmarkModel {
    return BookmarkModel(this.id, this.title, isChecked, this.timestamp)
}
