package app.feed.db;

import app.bookmarks2.BookmarksItemModel;

import app.feed.storage.ItemWithFeed;

import app.news.entity.LinkRef;

import t1.t0_2;

/**
 * LinkRef rows tie a link to a bookmark id. One bookmark id can gather many links, and the reads
 * join bookmarks with their items.
 */
public abstract class BookmarkAndNewsDao extends EntityDao<LinkRef> {
    public abstract Object isLinkBookmarked(String link, aj.d_2<? super Boolean> continuation);

    public abstract Object getBookmarkWithItems(long id, aj.d_2<? super BookmarksItemModel> continuation);

    public abstract xj.e_2<BookmarksItemModel> observeBookmarkWithItems(long id);

    public abstract t0_2<Integer, ItemWithFeed> getBookmarkedItemsFactory(long bookmarkId);
}
