package app.repository;

import com.solrilix.newsaggregatorwidget.data.model.Feed;

import java.util.List;

import aj.Continuation;
import app.news.entity.FeedEntity;
import vi.Result;
import vi.Unit;
import xj.Flow;

/**
 * Most lookups take a continuation typed to their result. getFeedUrlsByTag and observeCategories
 * return directly instead.
 */
public interface FeedRepository {

  Object getAllFeeds(Continuation<? super List<Feed>> continuation);

  Object getFeedById(long id, Continuation<? super Feed> continuation);

  Object getFeedsByCategory(long categoryId, Continuation<? super List<Feed>> continuation);

  Object addFeed(Feed feed, Continuation<? super Unit> continuation);

  Object updateFeed(Feed feed, Continuation<? super Unit> continuation);

  Object deleteFeedById(long id, Continuation<? super Unit> continuation);

  Object deleteFeedByUrl(String url, Continuation<? super Unit> continuation);

  Object deleteAllFeeds(Continuation<? super Unit> continuation);

  Object getFeedsByUrls(List<String> urls, Continuation<? super List<Feed>> continuation);

  Object saveFeed(Feed feed, Continuation<? super Unit> continuation);

  Object removeFeeds(List<Feed> feeds, Continuation<? super Unit> continuation);

  Object updateFeeds(List<Feed> feeds, Continuation<? super Unit> continuation);

  Object isFeedSubscribed(String url, Continuation<? super Boolean> continuation);

  /**
   * Synchronous, unlike its neighbours, so calling it blocks the calling thread until the list is
   * built.
   */
  List<String> getFeedUrlsByTag(String tag);

  Object countFeeds(Continuation<? super Integer> continuation);

  Object getUnreadFeeds(long categoryId, Continuation<? super List<Feed>> continuation);

  Object isFeedPinned(long id, Continuation<? super Boolean> continuation);

  /**
   * Emits FeedEntity lists rather than Feed models. Every other method in this interface works on
   * Feed.
   */
  Flow<List<FeedEntity>> observeCategories();

  Object getSubscribedFeeds(Continuation<? super List<Feed>> continuation);

  Object syncFeeds(Continuation<? super Unit> continuation);

  /**
   * The result is wrapped in Result, unlike getAllFeeds and the other plain list lookups.
   */
  Object loadFeeds(String url, int limit, Continuation<? super Result<? extends List<Feed>>> continuation);

  final class FeedRepositoryDefaults {

    /**
     * Helper for calling loadFeeds with limit omitted. Only bit 1 of mask is checked, and url is
     * always passed as given.
     */
    public static Object loadFeeds(FeedRepository self, String url, int limit, Continuation continuation, int mask,
        Object marker) {
      // A non-null marker always throws, so callers pass null.
      if (marker != null) throw new UnsupportedOperationException(
          "Super calls with default arguments not supported in this target, function: loadFeeds-0E7RQCE");
      // Example: mask 2 turns any supplied limit into 100. Mask 0 keeps the caller's limit.
      if ((mask & 2) != 0) limit = 100;
      return self.loadFeeds(url, limit, continuation);
    }
    
  }
}
