/*
 * Stores and reads Feed rows through Room: each suspending method hands a Callable to
 * CoroutinesRoom.execute, which runs it away from the caller and resumes the continuation with its
 * result, while the two observe methods build Flows that re-run their query whenever the Feed
 * table changes. Writes wrap their statement in a transaction on the shared RoomDatabase. Every
 * read of whole rows goes through readFeeds, so one column mapping serves them all. bindFeed
 * writes entity fields in the order readFeeds reads them back, booleans as 1 or 0 and dates as
 * epoch milliseconds, with null kept as SQL NULL.
 */
package app.feed.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import app.news.entity.FeedEntity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation for the Feed table, in the shape Room generates. Dates and instants are
 * stored as epoch milliseconds.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NewsDaoImpl extends NewsDao {
  // Database that every adapter, shared statement and query in this class runs against; it also
  // opens and ends the transactions around each write.
  private final RoomDatabase __db;

  // Used by insert and insertAll; its OR REPLACE rule means a row that conflicts with an existing
  // one replaces it instead of making the insert fail.
  private final EntityInsertionAdapter<FeedEntity> __insertionAdapterOfFeedEntity;

  // Deletes by _id alone, so a FeedEntity passed to delete only needs the right id; its other
  // fields are ignored.
  private final EntityDeletionOrUpdateAdapter<FeedEntity> __deletionAdapterOfFeedEntity;

  // Rewrites all eight columns of the row whose _id matches; an entity whose id is in no row
  // changes nothing.
  private final EntityDeletionOrUpdateAdapter<FeedEntity> __updateAdapterOfFeedEntity;

  // Compiled statements for deleteById, deleteAll and updateTimestamp; runStatement acquires one,
  // binds it and releases it after each use so later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTimestamp;

  public NewsDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeedEntity = new EntityInsertionAdapter<FeedEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif lets id 0 take a fresh AUTOINCREMENT id.
        return "INSERT OR REPLACE INTO `Feed` (`_id`,`name`,`url`,`enable`,`pubDate`,`position`,`groupIds`,`lastUpdatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final FeedEntity entity) {
        bindFeed(statement, entity);
      }
    };
    this.__deletionAdapterOfFeedEntity = new EntityDeletionOrUpdateAdapter<FeedEntity>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `Feed` WHERE `_id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final FeedEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfFeedEntity = new EntityDeletionOrUpdateAdapter<FeedEntity>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `Feed` SET `_id` = ?,`name` = ?,`url` = ?,`enable` = ?,`pubDate` = ?,`position` = ?,`groupIds` = ?,`lastUpdatedAt` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final FeedEntity entity) {
        // Parameters 1 to 8 are the SET values from bindFeed and parameter 9 is the WHERE key, so
        // an entity with id 5 updates the row with _id 5 and sets _id to 5 again.
        bindFeed(statement, entity);
        statement.bindLong(9, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches the url column against the string argument, not _id.
        return "DELETE FROM Feed WHERE url = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Feed";
      }
    };
    this.__preparedStmtOfUpdateTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE Feed SET lastUpdatedAt = ? WHERE _id = ?";
      }
    };
  }

  // Binds the eight columns in table order, starting at index 1.
  private static void bindFeed(final SupportSQLiteStatement statement, final FeedEntity entity) {
    statement.bindLong(1, entity.getId());
    statement.bindString(2, entity.getName());
    statement.bindString(3, entity.getUrl());
    // enable is stored as 1 or 0; readFeeds turns any non-zero value back into true.
    statement.bindLong(4, entity.getActive() ? 1L : 0L);
    // A Date goes in as its getTime() epoch milliseconds; a null Date binds SQL NULL through
    // bindNullableLong, which readFeeds reads back as null.
    bindNullableLong(statement, 5, entity.getCreatedAt() == null ? null : entity.getCreatedAt().getTime());
    // The Integer getters are widened to long because only longs are bound; null stays NULL.
    bindNullableLong(statement, 6, entity.getVersion() == null ? null : (long) entity.getVersion());
    bindNullableLong(statement, 7, entity.getPriority() == null ? null : (long) entity.getPriority());
    bindNullableLong(statement, 8, entity.getUpdatedAt() == null ? null : entity.getUpdatedAt().getTime());
  }

  private static void bindNullableLong(final SupportSQLiteStatement statement, final int index, final Long value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindLong(index, value);
    }
  }

  // Turns each remaining cursor row into a FeedEntity, passing the columns to its constructor in
  // table order. Column positions are looked up by name once, before the loop, and a missing
  // column throws. The cursor is left open: every caller closes it in its own finally block.
  private static List<FeedEntity> readFeeds(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
    final int _cursorIndexOfEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "enable");
    final int _cursorIndexOfPubDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pubDate");
    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
    final int _cursorIndexOfGroupIds = CursorUtil.getColumnIndexOrThrow(_cursor, "groupIds");
    final int _cursorIndexOfLastUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedAt");
    // Sized to the row count, so a query with no rows gives an empty list, never null.
    final List<FeedEntity> _result = new ArrayList<FeedEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(new FeedEntity(
          _cursor.getLong(_cursorIndexOfId),
          _cursor.getString(_cursorIndexOfName),
          _cursor.getString(_cursorIndexOfUrl),
          _cursor.getInt(_cursorIndexOfEnable) != 0,
          _cursor.isNull(_cursorIndexOfPubDate) ? null : new Date(_cursor.getLong(_cursorIndexOfPubDate)),
          _cursor.isNull(_cursorIndexOfPosition) ? null : _cursor.getInt(_cursorIndexOfPosition),
          _cursor.isNull(_cursorIndexOfGroupIds) ? null : _cursor.getInt(_cursorIndexOfGroupIds),
          _cursor.isNull(_cursorIndexOfLastUpdatedAt) ? null : new Date(_cursor.getLong(_cursorIndexOfLastUpdatedAt))));
    }
    return _result;
  }

  // Runs a read of Feed rows on Room's query executor.
  private Object queryFeeds(final RoomSQLiteQuery _statement, final Continuation<? super List<FeedEntity>> continuation) {
    // Lets Room cancel the running query when the waiting coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FeedEntity>>() {
      @Override
      public List<FeedEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readFeeds(_cursor);
        } finally {
          // Each statement here serves a single read and goes back to Room's pool once the cursor
          // is closed, so every caller acquires a fresh one per call.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Unlike queryFeeds, the statement is acquired once and kept, because the Flow runs the callable
  // again each time Room reports a change to the Feed table named below; releasing it after the
  // first run would leave later runs without a query.
  private Flow<List<FeedEntity>> observeFeeds(final String _sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"Feed"}, new Callable<List<FeedEntity>>() {
      @Override
      public List<FeedEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readFeeds(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement goes back to the pool only when the callable itself is finalized, since
        // every re-run of the Flow needs it.
        _statement.release();
      }
    });
  }

  // Runs a shared statement as a write, binding args in order from parameter 1: strings as text,
  // any other value as a Number widened to long. For updateTimestamp the args are {epoch millis,
  // id}, matching SET lastUpdatedAt = ? WHERE _id = ?; for deleteAll the array is empty and
  // nothing is bound.
  private Object runStatement(final SharedSQLiteStatement shared, final Object[] args, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        final SupportSQLiteStatement _stmt = shared.acquire();
        for (int i = 0; i < args.length; i++) {
          if (args[i] instanceof String) {
            _stmt.bindString(i + 1, (String) args[i]);
          } else {
            _stmt.bindLong(i + 1, ((Number) args[i]).longValue());
          }
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            // Marked successful only after the statement ran, so an exception skips this line and
            // endTransaction rolls the change back; insert, update and delete below follow the
            // same order.
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Released whether or not the update threw, so the shared statement is free for the next
          // call.
          shared.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final FeedEntity entity, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() {
        __db.beginTransaction();
        try {
          // Returns the rowid of the inserted or replacing row, which is the only way a caller
          // that passed id 0 learns the new id.
          final Long _result = __insertionAdapterOfFeedEntity.insertAndReturnId(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<? extends FeedEntity> items, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() {
        __db.beginTransaction();
        try {
          // One id per item, in the order of items; all rows go in within one transaction, so a
          // failure partway stores none of them.
          final List<Long> _result = __insertionAdapterOfFeedEntity.insertAndReturnIdsList(items);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final FeedEntity entity, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          // The number of rows the UPDATE changed, 0 when no row has the entity's id.
          final Integer _result = __updateAdapterOfFeedEntity.handle(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateAll(final List<? extends FeedEntity> items, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          // The counts of the single updates are summed, so three stored feeds and one unknown id
          // return 3, all within one transaction.
          final Integer _result = __updateAdapterOfFeedEntity.handleMultiple(items);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final FeedEntity entity, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          // Number of rows removed; 0 when no row has the entity's id.
          final Integer _result = __deletionAdapterOfFeedEntity.handle(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<FeedEntity>> observeAll() {
    // Only enabled feeds, ordered by position; observeAllSorted runs the same query without the
    // enable filter.
    return observeFeeds("SELECT * FROM Feed WHERE enable = 1 ORDER BY position ASC");
  }

  @Override
  public Flow<List<FeedEntity>> observeAllSorted() {
    return observeFeeds("SELECT * FROM Feed ORDER BY position ASC");
  }

  @Override
  public Object getById(final long id, final Continuation<? super FeedEntity> continuation) {
    // Bound on the calling thread before execute; the callable only runs the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Feed WHERE _id = ?", 1);
    _statement.bindLong(1, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FeedEntity>() {
      @Override
      public FeedEntity call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FeedEntity> _list = readFeeds(_cursor);
          // First matching row, or null when no row has this _id.
          return _list.isEmpty() ? null : _list.get(0);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteById(final String id, final Continuation<? super Unit> continuation) {
    return runStatement(__preparedStmtOfDeleteById, new Object[]{id}, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return runStatement(__preparedStmtOfDeleteAll, new Object[0], continuation);
  }

  @Override
  public Object count(final Continuation<? super Integer> continuation) {
    // Counts only enabled feeds, while countAllRows counts every row.
    return countOf("SELECT COUNT(*) FROM Feed WHERE enable = 1", continuation);
  }

  @Override
  public Object countAllRows(final Continuation<? super Integer> continuation) {
    return countOf("SELECT COUNT(*) FROM Feed", continuation);
  }

  // Reads the first column of the first result row; a COUNT query yields one row, and the
  // moveToFirst check falls back to 0 if it yields none.
  private Object countOf(final String _sql, final Continuation<? super Integer> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(final Continuation<? super List<FeedEntity>> continuation) {
    // Enabled feeds in position order; getAllSnapshot returns every row in the same order.
    return queryFeeds(RoomSQLiteQuery.acquire("SELECT * FROM Feed WHERE enable = 1 ORDER BY position ASC", 0), continuation);
  }

  @Override
  public Object getAllSnapshot(final Continuation<? super List<FeedEntity>> continuation) {
    return queryFeeds(RoomSQLiteQuery.acquire("SELECT * FROM Feed ORDER BY position ASC", 0), continuation);
  }

  // Matches the ids against the url column. The IN list gets one placeholder per id, e.g. three
  // ids give url IN (?,?,?) bound at indexes 1, 2 and 3 in list order, and the statement is
  // acquired with the same count.
  @Override
  public Object getByIds(final List<String> ids, final Continuation<? super List<FeedEntity>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Feed WHERE url IN (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), ids.size());
    int _argIndex = 1;
    for (String _item : ids) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    return queryFeeds(_statement, continuation);
  }

  @Override
  public Object getTimestamp(final long id, final Continuation<? super Instant> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT lastUpdatedAt FROM Feed WHERE _id = ?", 1);
    _statement.bindLong(1, id);
    return queryInstant(_statement, continuation);
  }

  @Override
  public Object getLatestTimestamp(final Continuation<? super Instant> continuation) {
    // MAX over enabled rows; when no row is enabled, or all their timestamps are NULL, the single
    // result column is NULL and the method returns null.
    return queryInstant(RoomSQLiteQuery.acquire("SELECT MAX(lastUpdatedAt) FROM Feed WHERE enable = 1", 0), continuation);
  }

  // Turns the first column of the first row from epoch milliseconds into an Instant; no row at
  // all, as for getTimestamp with an unknown id, or a NULL value gives null.
  private Object queryInstant(final RoomSQLiteQuery _statement, final Continuation<? super Instant> continuation) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Instant>() {
      @Override
      public Instant call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            return Instant.ofEpochMilli(_cursor.getLong(0));
          }
          return null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateTimestamp(final long id, final Instant timestamp, final Continuation<? super Unit> continuation) {
    // The Instant is stored as epoch milliseconds, the unit that readFeeds and queryInstant read
    // back.
    return runStatement(__preparedStmtOfUpdateTimestamp, new Object[]{timestamp.toEpochMilli(), id}, continuation);
  }

  @Override
  public Object exists(final String key, final Continuation<? super Boolean> continuation) {
    // EXISTS yields exactly one row holding 0 or 1, so the result is true when at least one row
    // has this url.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM Feed WHERE url = ?)", 1);
    _statement.bindString(1, key);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      public Boolean call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() && _cursor.getInt(0) != 0;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
