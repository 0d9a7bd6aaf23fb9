/*
 * Implements ItemDao over the Item table in three layers. The constructor builds the insert,
 * update and delete adapters and the shared statements once. Static cursor readers map rows to
 * NewsItem, ItemWithFeed and FeedItemEntry. Wrappers run each query blocking on the caller's
 * thread, through CoroutinesRoom, or as a paging source. Suspending writes run inside a
 * transaction, and blocking reads first assert that no suspending transaction is open on the
 * caller. Per-call queries are released once their cursor closes; the count flow holds its query
 * until its Callable is finalized.
 */
package app.feed.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import app.feed.storage.FeedItemEntry;
import app.feed.storage.ItemWithFeed;
import app.news.entity.LinkRating;
import app.news.entity.NewsItem;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation for the Item table, in the shape Room generates. Reads that carry the feed
 * name join Feed on Item.feedId; lists run newest first by itemPubDate (epoch milliseconds).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ItemDaoImpl extends ItemDao {
  // Shared head of the plain joined reads; callers append WHERE and ORDER BY. The feed name comes
  // back as column name, which readItemsWithFeed needs. The INNER JOIN drops any item whose feedId
  // has no Feed row.
  private static final String ITEMS_WITH_FEED = "SELECT Item.*, Feed.name AS name FROM Item INNER JOIN Feed ON Feed._id = Item.feedId";

  // The rating columns are matched on UserRate.url = Item.link and aliased, so readEntries can
  // tell them apart from the Item columns.
  private static final String ENTRIES = "SELECT Item.*, Feed.name AS name, UserRate.url AS rateUrl, UserRate.isLiked AS isLiked, UserRate.isDisliked AS isDisliked FROM Item INNER JOIN Feed ON Feed._id = Item.feedId LEFT JOIN UserRate ON UserRate.url = Item.link";

  // Every adapter, shared statement and query in this class runs against this database.
  private final RoomDatabase __db;

  // OR REPLACE means that insert and insertAll overwrite a stored link whole, counters included.
  private final EntityInsertionAdapter<NewsItem> __insertionAdapterOfNewsItem;

  // Items fetched again keep the counters they already have.
  private final EntityInsertionAdapter<NewsItem> __insertOrIgnoreAdapterOfNewsItem;

  // Matches by link alone, so no other field of the entity affects which row is removed.
  private final EntityDeletionOrUpdateAdapter<NewsItem> __deletionAdapterOfNewsItem;

  // OR ABORT aborts this statement on a constraint conflict, and handle reports 0 rows when no row
  // has the entity's link.
  private final EntityDeletionOrUpdateAdapter<NewsItem> __updateAdapterOfNewsItem;

  private final SharedSQLiteStatement __preparedStmtOfTrimItems;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllItems;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRange;

  // Backs getCountFor, which adds one to views of one link.
  private final SharedSQLiteStatement __preparedStmtOfGetCountFor;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFlag;

  // Only builds the adapters and statements; no SQL runs until a method uses them.
  public ItemDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewsItem = new EntityInsertionAdapter<NewsItem>(__db) {
      @Override
      protected String createQuery() {
        // Placeholders 1 to 15 follow this column list, which bindItem fills in the same order.
        return "INSERT OR REPLACE INTO `Item` (`link`,`feedId`,`title`,`description`,`author`,`category`,`comments`,`enclosure`,`localEnclosure`,`itemPubDate`,`source`,`mediaLink`,`views`,`likes`,`dislikes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final NewsItem entity) {
        bindItem(statement, entity);
      }
    };
    this.__insertOrIgnoreAdapterOfNewsItem = new EntityInsertionAdapter<NewsItem>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `Item` (`link`,`feedId`,`title`,`description`,`author`,`category`,`comments`,`enclosure`,`localEnclosure`,`itemPubDate`,`source`,`mediaLink`,`views`,`likes`,`dislikes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final NewsItem entity) {
        bindItem(statement, entity);
      }
    };
    this.__deletionAdapterOfNewsItem = new EntityDeletionOrUpdateAdapter<NewsItem>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `Item` WHERE `link` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final NewsItem entity) {
        statement.bindString(1, entity.getLink());
      }
    };
    this.__updateAdapterOfNewsItem = new EntityDeletionOrUpdateAdapter<NewsItem>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `Item` SET `link` = ?,`feedId` = ?,`title` = ?,`description` = ?,`author` = ?,`category` = ?,`comments` = ?,`enclosure` = ?,`localEnclosure` = ?,`itemPubDate` = ?,`source` = ?,`mediaLink` = ?,`views` = ?,`likes` = ?,`dislikes` = ? WHERE `link` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final NewsItem entity) {
        bindItem(statement, entity);
        // WHERE link gets the same value as column 1, so update finds the row by the entity's link
        // and leaves that link unchanged.
        statement.bindString(16, entity.getLink());
      }
    };
    // The LIMIT subquery picks the maxItems newest links. For example, maxItems 1000 over 1200
    // rows deletes the 200 oldest, except those listed in BookmarkAndNews.
    this.__preparedStmtOfTrimItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps the newest rows and every bookmarked one.
        return "DELETE FROM Item WHERE link NOT IN (SELECT link FROM Item ORDER BY itemPubDate DESC LIMIT ?) AND link NOT IN (SELECT link FROM BookmarkAndNews)";
      }
    };
    this.__preparedStmtOfDeleteAllItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Item";
      }
    };
    this.__preparedStmtOfUpdateRange = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholder order is likes, dislikes, link, which updateRange binds as start, end,
        // key.
        return "UPDATE Item SET likes = ?, dislikes = ? WHERE link = ?";
      }
    };
    this.__preparedStmtOfGetCountFor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The increment happens in SQL, so the old count is never read into the app.
        return "UPDATE Item SET views = views + 1 WHERE link = ?";
      }
    };
    this.__preparedStmtOfUpdateFlag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // views is set outright to the flag argument of updateFlag.
        return "UPDATE Item SET views = ? WHERE link = ?";
      }
    };
  }

  // Binds the fifteen columns in the order of the INSERT column list, starting at index 1.
  private static void bindItem(final SupportSQLiteStatement statement, final NewsItem entity) {
    // Index 1 is the link, the value that delete and update match on.
    statement.bindString(1, entity.getLink());
    // The entity's getId fills the feedId column.
    statement.bindLong(2, entity.getId());
    statement.bindString(3, entity.getTitle());
    // Nullable fields go through bindNullableString, so null becomes SQL NULL instead of the
    // IllegalArgumentException that bindString raises for null.
    bindNullableString(statement, 4, entity.getSummary());
    bindNullableString(statement, 5, entity.getAuthor());
    bindNullableString(statement, 6, entity.getCategory());
    bindNullableString(statement, 7, entity.getImageUrl());
    bindNullableString(statement, 8, entity.getSource());
    bindNullableString(statement, 9, entity.getGuid());
    // Stored as epoch milliseconds, the value that readItem turns back into a Date and that every
    // list sorts on.
    statement.bindLong(10, entity.getPubDate().getTime());
    bindNullableString(statement, 11, entity.getMediaUrl());
    bindNullableString(statement, 12, entity.getTag());
    // Columns 13 to 15 (views, likes, dislikes) take getRank, getViewCount and getScore in that
    // order.
    statement.bindLong(13, entity.getRank());
    statement.bindLong(14, entity.getViewCount());
    statement.bindLong(15, entity.getScore());
  }

  private static void bindNullableString(final SupportSQLiteStatement statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  private static String nullableString(final Cursor cursor, final int index) {
    return cursor.isNull(index) ? null : cursor.getString(index);
  }

  // Reads the Item columns of the current row; the argument order is the one the bookmark DAO
  // uses: views, likes, dislikes last.
  private static NewsItem readItem(final Cursor _cursor) {
    // Column indexes are looked up by name on each row, so one reader serves SELECT Item.*, SELECT
    // * and the joined rows; a missing column throws IllegalArgumentException.
    return new NewsItem(
        _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "feedId")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "title")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "link")),
        nullableString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "description")),
        nullableString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "author")),
        nullableString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "category")),
        nullableString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "comments")),
        nullableString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "enclosure")),
        nullableString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "localEnclosure")),
        new Date(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "itemPubDate"))),
        nullableString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "source")),
        nullableString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLink")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "views")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "likes")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "dislikes")));
  }

  // Reads every row after the cursor's current position, which must be before the first row, as it
  // is on a fresh query.
  private static List<NewsItem> readItems(final Cursor _cursor) {
    final List<NewsItem> _result = new ArrayList<NewsItem>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(readItem(_cursor));
    }
    return _result;
  }

  private static List<ItemWithFeed> readItemsWithFeed(final Cursor _cursor) {
    // The name index is resolved once, outside the loop, and exists only in ITEMS_WITH_FEED-style
    // joins, so this reader fails on a bare Item query.
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final List<ItemWithFeed> _result = new ArrayList<ItemWithFeed>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(new ItemWithFeed(readItem(_cursor), _cursor.getString(_cursorIndexOfName)));
    }
    return _result;
  }

  // Needs all four aliases from ENTRIES and throws otherwise. isLiked and isDisliked are read as
  // integers, with any non-zero value meaning true.
  private static List<FeedItemEntry> readEntries(final Cursor _cursor) {
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfRateUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "rateUrl");
    final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
    final int _cursorIndexOfIsDisliked = CursorUtil.getColumnIndexOrThrow(_cursor, "isDisliked");
    final List<FeedItemEntry> _result = new ArrayList<FeedItemEntry>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      // The LEFT JOIN leaves the rate columns NULL for an item the user never rated.
      final LinkRating _rate = _cursor.isNull(_cursorIndexOfRateUrl) ? null : new LinkRating(
          _cursor.getString(_cursorIndexOfRateUrl),
          _cursor.getInt(_cursorIndexOfIsLiked) != 0,
          _cursor.getInt(_cursorIndexOfIsDisliked) != 0);
      _result.add(new FeedItemEntry(readItem(_cursor), _cursor.getString(_cursorIndexOfName), _rate));
    }
    return _result;
  }

  // A blocking read on the caller's thread; the assert throws when that thread is inside a
  // suspending transaction.
  private List<ItemWithFeed> queryItemsWithFeed(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readItemsWithFeed(_cursor);
    } finally {
      // Closing the cursor and releasing the query sit in finally, so the pooled query goes back
      // even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the read on Room's query executor without a transaction; the cancellation signal lets a
  // cancelled coroutine abort the SQLite read. The statement is released inside the Callable, so
  // each one serves one call.
  private Object queryEntries(final RoomSQLiteQuery _statement, final Continuation<? super List<FeedItemEntry>> continuation) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FeedItemEntry>>() {
      @Override
      public List<FeedItemEntry> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readEntries(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Naming Item and Feed makes the source invalidate when either table changes, so paging reloads
  // after inserts, trims or a feed being toggled. Pages are cut from the query with LIMIT and
  // OFFSET.
  private PagingSource<Integer, ItemWithFeed> pagingSource(final RoomSQLiteQuery _statement) {
    return new LimitOffsetPagingSource<ItemWithFeed>(_statement, __db, "Item", "Feed") {
      @Override
      protected List<ItemWithFeed> convertRows(final Cursor _cursor) {
        return readItemsWithFeed(_cursor);
      }
    };
  }

  // Runs one shared UPDATE/DELETE with String or Number arguments; the result is the count of rows
  // changed, or Unit for the methods that return nothing.
  private Object runStatement(final SharedSQLiteStatement shared, final Object[] args, final boolean unitResult, final Continuation continuation) {
    // The true flag makes CoroutinesRoom run this Callable on Room's transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Object>() {
      @Override
      public Object call() {
        final SupportSQLiteStatement _stmt = shared.acquire();
        // Arguments bind in array order from index 1. Strings bind as text; anything else is cast
        // to Number and bound as a long, so an Integer maxItems of 1000 binds as 1000L.
        for (int i = 0; i < args.length; i++) {
          if (args[i] instanceof String) {
            _stmt.bindString(i + 1, (String) args[i]);
          } else {
            _stmt.bindLong(i + 1, ((Number) args[i]).longValue());
          }
        }
        // acquire runs before this try, so the outer finally releases only a statement that was
        // acquired. The inner finally ends the transaction, rolling back when
        // setTransactionSuccessful was not reached.
        try {
          __db.beginTransaction();
          try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            // getCountFor is the only caller passing false, so it gets the number of rows whose
            // link matched; the rest resolve to Unit.
            return unitResult ? Unit.INSTANCE : (Object) _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          shared.release(_stmt);
        }
      }
    }, continuation);
  }

  // Resolves to the rowid SQLite assigns; with OR REPLACE, an existing link is deleted and written
  // again as a new row.
  @Override
  public Object insert(final NewsItem entity, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfNewsItem.insertAndReturnId(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<? extends NewsItem> items, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() {
        __db.beginTransaction();
        try {
          // Ids come back in the order of items. The whole list shares one transaction, so an
          // exception on any item rolls back every insert.
          final List<Long> _result = __insertionAdapterOfNewsItem.insertAndReturnIdsList(items);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final NewsItem entity, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          // handle returns the count of rows changed: 0 when no stored row has the entity's link.
          final Integer _result = __updateAdapterOfNewsItem.handle(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateAll(final List<? extends NewsItem> items, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          // The result is the sum of rows changed over all items, in one transaction.
          final Integer _result = __updateAdapterOfNewsItem.handleMultiple(items);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final NewsItem entity, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          // Resolves to 0 when the link is not stored.
          final Integer _result = __deletionAdapterOfNewsItem.handle(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void insertItems(final List<NewsItem> items) {
    // A blocking bulk insert, so it must not run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Links already stored are skipped, and the one transaction makes the batch all-or-nothing
      // if an exception is thrown.
      __insertOrIgnoreAdapterOfNewsItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PagingSource<Integer, ItemWithFeed> getPagedItemsByFeed(final long feedId) {
    // Filters by feedId only; unlike getPagingSource, the feed's enable flag is not checked.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(ITEMS_WITH_FEED + " WHERE Item.feedId = ? ORDER BY itemPubDate DESC", 1);
    _statement.bindLong(1, feedId);
    return pagingSource(_statement);
  }

  @Override
  public PagingSource<Integer, ItemWithFeed> getPagingSource() {
    // Takes items of enabled feeds across all feeds, newest first.
    return pagingSource(RoomSQLiteQuery.acquire(ITEMS_WITH_FEED + " WHERE Feed.enable = 1 ORDER BY itemPubDate DESC", 0));
  }

  @Override
  public List<ItemWithFeed> getItemsByFeed(final long feedId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(ITEMS_WITH_FEED + " WHERE Item.feedId = ? ORDER BY itemPubDate DESC", 1);
    _statement.bindLong(1, feedId);
    return queryItemsWithFeed(_statement);
  }

  @Override
  public List<ItemWithFeed> getItemsCached() {
    // The blocking counterpart of getPagingSource; it loads every matching row at once.
    return queryItemsWithFeed(RoomSQLiteQuery.acquire(ITEMS_WITH_FEED + " WHERE Feed.enable = 1 ORDER BY itemPubDate DESC", 0));
  }

  @Override
  public Object trimItems(final int maxItems, final Continuation<? super Unit> continuation) {
    // Resolves to Unit, so the number of rows removed is not reported.
    return runStatement(__preparedStmtOfTrimItems, new Object[]{maxItems}, true, continuation);
  }

  @Override
  public Object deleteAllItems(final Continuation<? super Unit> continuation) {
    // Removes every row, bookmarked ones too, unlike trimItems.
    return runStatement(__preparedStmtOfDeleteAllItems, new Object[0], true, continuation);
  }

  @Override
  public Object updateRange(final String key, final int start, final int end, final Continuation<? super Unit> continuation) {
    // For example, updateRange("x", 3, 1) sets likes to 3 and dislikes to 1 on link x; start and
    // end become the two counters.
    return runStatement(__preparedStmtOfUpdateRange, new Object[]{start, end, key}, true, continuation);
  }

  @Override
  public Object getCountFor(final String key, final Continuation<? super Integer> continuation) {
    // Adds one to views of the key link and resolves to the number of rows changed, not to a count
    // read back.
    return runStatement(__preparedStmtOfGetCountFor, new Object[]{key}, false, continuation);
  }

  @Override
  public Object updateFlag(final String key, final int flag, final Continuation<? super Unit> continuation) {
    // Overwrites views of the key link with flag.
    return runStatement(__preparedStmtOfUpdateFlag, new Object[]{flag, key}, true, continuation);
  }

  @Override
  public int getItemCount() {
    // Counts every row, whether its feed is enabled or not.
    return countOf(RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM Item", 0));
  }

  @Override
  public int countByFeed(final long feedId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM Item WHERE feedId = ?", 1);
    _statement.bindLong(1, feedId);
    return countOf(_statement);
  }

  private int countOf(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // COUNT(*) without GROUP BY yields exactly one row, so the 0 branch only covers an empty
      // cursor.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<Integer> observeCount(final String url) {
    // Emits the likes of one link, or 0 when the link is absent, and emits again each time the
    // Item table changes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT likes FROM Item WHERE link = ?", 1);
    _statement.bindString(1, url);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"Item"}, new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is reused for every emission, so it is released only when the Callable is
        // garbage-collected, not after each read.
        _statement.release();
      }
    });
  }

  @Override
  public NewsItem getFirstItem() {
    // Returns the newest item of an enabled feed, or null when there is none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT Item.* FROM Item INNER JOIN Feed ON Feed._id = Item.feedId WHERE Feed.enable = 1 ORDER BY itemPubDate DESC LIMIT 1", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? readItem(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object getRecordsByFeed(final long feedId, final Continuation<? super List<FeedItemEntry>> continuation) {
    // Includes ratings and filters by feed only, without checking the enable flag.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(ENTRIES + " WHERE Item.feedId = ? ORDER BY itemPubDate DESC", 1);
    _statement.bindLong(1, feedId);
    return queryEntries(_statement, continuation);
  }

  @Override
  public Object getAllItems(final Continuation<? super List<FeedItemEntry>> continuation) {
    // Takes enabled feeds only, with ratings, newest first.
    return queryEntries(RoomSQLiteQuery.acquire(ENTRIES + " WHERE Feed.enable = 1 ORDER BY itemPubDate DESC", 0), continuation);
  }

  @Override
  public Object getItemsByIds(final List<String> ids, final Continuation<? super List<NewsItem>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Item WHERE link IN (");
    // Adds one placeholder per id: three ids give IN (?,?,?). An empty list gives IN (), which
    // SQLite accepts and which matches nothing.
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), ids.size());
    int _argIndex = 1;
    for (String _item : ids) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // A read without a transaction, with a cancellation signal. There is no ORDER BY, so the order
    // need not follow ids, and links that are not stored are simply absent.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsItem>>() {
      @Override
      public List<NewsItem> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readItems(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
