package app.repository;

import com.solrilix.newsaggregatorwidget.data.model.FeedItem;

import java.util.List;

import aj.Continuation;
import vi.Unit;

/**
 * getFeedItems and countItems run synchronously. markAllRead and deleteOldItems take a
 * continuation.
 */
public interface FeedItemRepository {

    List<FeedItem> getFeedItems(long feedId);

    Object markAllRead(Continuation<? super Unit> continuation);

    Object deleteOldItems(Continuation<? super Unit> continuation);

    int countItems(long feedId);

}
