package app.repository;

import com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks.model.BookmarkModel;

import java.util.List;

import aj.Continuation;
import app.bookmarks2.BookmarksItemModel;
import app.feed.storage.ItemWithFeed;
import t1.t0_2;
import vi.Result;
import vi.Unit;
import xj.Flow;

/**
 * Bookmarks are addressed either by url plus a long id or by model lists. The Object-returning
 * methods hand their result through the continuation's type.
 */
public interface BookmarkRepository {
    t0_2<Integer, ItemWithFeed> getBookmarkPagingSource(long id);

    void clearBookmarks();

    /**
     * Takes both the url and the id. The bulk variant below takes url strings with one shared id.
     */
    Object deleteBookmark(String url, long id, Continuation<? super Unit> continuation);

    /**
     * Removes by BookmarkModel, unlike deleteBookmarksByUrls, which takes url strings.
     */
    Object deleteBookmarks(List<BookmarkModel> list, Continuation<? super Unit> continuation);

    Object deleteBookmarksByUrls(List<String> list, long id, Continuation<? super Unit> continuation);

    Object getBookmarkById(long id, Continuation<? super BookmarksItemModel> continuation);

    Object insertBookmark(String url, long id, Continuation<? super Unit> continuation);

    Flow<Result<BookmarksItemModel>> observeBookmark(long id);

    /**
     * Filtered by a category string. Results arrive as Result-wrapped lists.
     */
    Flow<Result<List<BookmarkModel>>> observeBookmarks(String category);

    Object saveBookmarks(List<BookmarkModel> list, Continuation<? super Unit> continuation);

    Object updateBookmarkTitle(long id, String title, Continuation<? super Unit> continuation);
}
