/*
 * Room data access for the Widgets table, which maps an app widget id to the feed it currently
 * shows, together with an isFeedId flag. Entity writes go through adapters built once in the
 * constructor and run as suspend calls through CoroutinesRoom.execute. updateFeedId, deleteWidget,
 * getFeedId and hasWidget are blocking calls on the caller's thread. Each of them first asserts
 * that it is not running inside a suspending Room transaction. Every write commits only when
 * setTransactionSuccessful runs before endTransaction; otherwise it is rolled back.
 */
package app.feed.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.news.entity.FeedWidgetUpdate;
import kotlin.coroutines.Continuation;

public final class WidgetDaoImpl extends WidgetDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<FeedWidgetUpdate> __insertionAdapterOfFeedWidgetUpdate;

  public final EntityDeletionOrUpdateAdapter<FeedWidgetUpdate> __deletionAdapterOfFeedWidgetUpdate;

  public final EntityDeletionOrUpdateAdapter<FeedWidgetUpdate> __updateAdapterOfFeedWidgetUpdate;

  public final SharedSQLiteStatement __preparedStmtOfUpdateFeedId;

  public final SharedSQLiteStatement __preparedStmtOfDeleteWidget;

  public WidgetDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeedWidgetUpdate = new EntityInsertionAdapter<FeedWidgetUpdate>(__db) {
      @Override
      public String createQuery() {
        // _id is bound through nullif(?, 0), so an entity with id 0 passes NULL and the database
        // chooses the id. A nonzero id is kept and, under OR REPLACE, overwrites the row that has
        // that id.
        return "INSERT OR REPLACE INTO `Widgets` (`_id`,`appWidgetId`,`currentFeedId`,`isFeedId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final FeedWidgetUpdate entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getAppWidgetId());
        statement.bindLong(3, entity.getCurrentFeedId());
        // isFeedId is stored as 1 or 0.
        final int _tmp = entity.isFeedId() ? 1 : 0;
        statement.bindLong(4, _tmp);
      }
    };
    // Matches on _id only, unlike deleteWidget, which matches on appWidgetId.
    this.__deletionAdapterOfFeedWidgetUpdate = new EntityDeletionOrUpdateAdapter<FeedWidgetUpdate>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Widgets` WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final FeedWidgetUpdate entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfFeedWidgetUpdate = new EntityDeletionOrUpdateAdapter<FeedWidgetUpdate>(__db) {
      @Override
      public String createQuery() {
        // Rewrites all four columns of the row whose _id equals the entity's id; the id is bound
        // both as the new value and in WHERE.
        return "UPDATE OR ABORT `Widgets` SET `_id` = ?,`appWidgetId` = ?,`currentFeedId` = ?,`isFeedId` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final FeedWidgetUpdate entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getAppWidgetId());
        statement.bindLong(3, entity.getCurrentFeedId());
        final int _tmp = entity.isFeedId() ? 1 : 0;
        statement.bindLong(4, _tmp);
        statement.bindLong(5, entity.getId());
      }
    };
    // Shared compiled statement used by updateFeedId. Each caller must release it after use so it
    // can be reused.
    this.__preparedStmtOfUpdateFeedId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Widgets SET currentFeedId = ? WHERE appWidgetId = ?";
        return _query;
      }
    };
    // Used by deleteWidget to remove every row for one app widget id.
    this.__preparedStmtOfDeleteWidget = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Widgets WHERE appWidgetId = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Points a widget at a new feed. The feed id is bound at index 1 (SET) and appWidgetId at index
   * 2 (WHERE), matching the SQL: updateFeedId(7, 42) runs SET currentFeedId = 42 WHERE appWidgetId
   * = 7. Every row with that widget id changes; if no row has it, nothing changes.
   */
  @Override
  public void updateFeedId(final int appWidgetId, final long id) {
    __db.assertNotSuspendingTransaction();
    // The outer finally releases the shared statement even if the update throws, so later calls
    // can acquire it again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFeedId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, appWidgetId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateFeedId.release(_stmt);
    }
  }

  /**
   * Removes all rows for the widget id inside a transaction. An id with no rows leaves the table
   * unchanged.
   */
  @Override
  public void deleteWidget(final int appWidgetId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWidget.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, appWidgetId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteWidget.release(_stmt);
    }
  }

  /**
   * Suspending insert through the REPLACE adapter; returns the row id of the inserted row.
   */
  @Override
  public Object insert(final FeedWidgetUpdate widgetUpdate,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfFeedWidgetUpdate.insertAndReturnId(widgetUpdate);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Blocking read of a widget's feed id. It returns null both when no row exists and when
   * currentFeedId is NULL. If several rows share the widget id, only the first row from the cursor
   * is used.
   */
  @Override
  public Long getFeedId(final int appWidgetId) {
    final String _sql = "SELECT currentFeedId FROM Widgets WHERE appWidgetId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, appWidgetId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        final Long _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Closing the cursor and releasing the query in finally prevents leaks when reading throws.
      _statement.release();
    }
  }

  /**
   * EXISTS always yields one row holding 0 or 1, which maps directly to the boolean. The else
   * branch covers only an empty cursor.
   */
  @Override
  public boolean hasWidget(final int appWidgetId) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM Widgets WHERE appWidgetId = ? LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, appWidgetId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts the list in one transaction and returns the row ids in list order.
   */
  @Override
  public Object insertAll(final List<? extends FeedWidgetUpdate> items, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() {
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfFeedWidgetUpdate.insertAndReturnIdsList(items);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns the number of rows changed, which is 0 when no row has the entity's _id.
   */
  @Override
  public Object update(final FeedWidgetUpdate entity, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          final Integer _result = __updateAdapterOfFeedWidgetUpdate.handle(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Updates every item in one transaction and returns the total number of rows changed.
   */
  @Override
  public Object updateAll(final List<? extends FeedWidgetUpdate> items, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          final Integer _result = __updateAdapterOfFeedWidgetUpdate.handleMultiple(items);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns how many rows were removed for the entity's _id.
   */
  @Override
  public Object delete(final FeedWidgetUpdate entity, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          final Integer _result = __deletionAdapterOfFeedWidgetUpdate.handle(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

}
