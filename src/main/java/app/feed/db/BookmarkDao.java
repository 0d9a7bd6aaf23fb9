package app.feed.db;

import com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks.model.BookmarkModel;

import app.news.entity.NewsRef;

import java.util.List;

/**
 * Methods declared here return plain values or void, unlike the inherited writes that return
 * Object.
 */
public abstract class BookmarkDao extends EntityDao<NewsRef> {

    public abstract long getBookmarkCount();

    public abstract void deleteByIds(List<Long> ids);

    public abstract xj.e_2<List<BookmarkModel>> observeBookmarksWithChecked(String link);

    public abstract xj.e_2<List<NewsRef>> observeAllBookmarks();

    public abstract void updateTitle(long id, String title);
}
