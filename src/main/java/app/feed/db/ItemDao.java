package app.feed.db;

import app.feed.storage.FeedItemEntry;

import java.util.List;

import app.feed.storage.ItemWithFeed;
import app.news.entity.NewsItem;

import androidx.paging.PagingSource;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Abstract DAO for NewsItem rows. Methods returning Object suspend; the plain List, int and
 * NewsItem methods block the calling thread.
 */
public abstract class ItemDao extends EntityDao<NewsItem> {
   // Applies the default limit of 1000 when bit 0 of the mask is set; super calls are rejected.
   public static Object trimItemsDefault(ItemDao dao, int maxItems, Continuation continuation, int mask, Object superMarker) {
      if (superMarker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: cleanItemTable");
      }
      // Only bit 0 is read. For example, mask 1 with maxItems 50 trims to 1000, mask 3 also gives
      // 1000, and mask 0 passes 50 through.
      return dao.trimItems((mask & 1) != 0 ? 1000 : maxItems, continuation);
   }

   public abstract PagingSource<Integer, ItemWithFeed> getPagedItemsByFeed(long feedId);

   public abstract Object trimItems(int maxItems, Continuation<? super Unit> continuation);

   public abstract Object deleteAllItems(Continuation<? super Unit> continuation);

   public abstract List<ItemWithFeed> getItemsByFeed(long feedId);

   public abstract List<ItemWithFeed> getItemsCached();

   public abstract int getItemCount();

   public abstract PagingSource<Integer, ItemWithFeed> getPagingSource();

   public abstract Flow<Integer> observeCount(String key);

   public abstract NewsItem getFirstItem();

   public abstract Object getRecordsByFeed(long feedId, Continuation<? super List<FeedItemEntry>> continuation);

   public abstract Object getAllItems(Continuation<? super List<FeedItemEntry>> continuation);

   public abstract Object getItemsByIds(List<String> ids, Continuation<? super List<NewsItem>> continuation);

   public abstract void insertItems(List<NewsItem> items);

   public abstract Object updateRange(String key, int start, int end, Continuation<? super Unit> continuation);

   public abstract Object getCountFor(String key, Continuation<? super Integer> continuation);

   public abstract Object updateFlag(String key, int flag, Continuation<? super Unit> continuation);

   public abstract int countByFeed(long feedId);
}
