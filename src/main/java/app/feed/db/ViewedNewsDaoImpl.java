/*
 * Room data access for the ViewedNews table, whose rows pair a url with an isSend flag stored as 0
 * or 1. The constructor builds one reusable statement adapter per kind of write, all bound to the
 * same database. Each suspend method passes its work to CoroutinesRoom.execute, which runs the
 * callable and resumes the continuation with its result. Writes run between beginTransaction and
 * endTransaction, so a throw skips setTransactionSuccessful and the change is rolled back.
 * getAllUrls reads the urls still at 0, and deleteByUrls flips them to 1 instead of removing rows.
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
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.news.entity.ViewedNews;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ViewedNewsDaoImpl extends SourceDao {
  public final RoomDatabase __db;

  /**
   * Used by insert and insertAll. OR REPLACE overwrites the row that clashes on the key, so isSend
   * ends up as whatever the new entity holds.
   */
  public final EntityInsertionAdapter<ViewedNews> __insertionAdapterOfViewedNews;

  /**
   * Used by insertItem. OR ABORT makes a clashing insert throw and leaves the existing row
   * untouched, so a url already marked sent keeps its flag.
   */
  public final EntityInsertionAdapter<ViewedNews> __insertOrAbortAdapterOfViewedNews;

  /**
   * Room's delete and update adapters match on the primary key, which here is url; the entity's
   * isSent value is not bound.
   */
  public final EntityDeletionOrUpdateAdapter<ViewedNews> __deletionAdapterOfViewedNews;

  /**
   * Binds url twice, once as the new value and once in WHERE, so an update can change isSend while
   * url stays the same.
   */
  public final EntityDeletionOrUpdateAdapter<ViewedNews> __updateAdapterOfViewedNews;

  public final SharedSQLiteStatement __preparedStmtOfClear;

  public ViewedNewsDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfViewedNews = new EntityInsertionAdapter<ViewedNews>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ViewedNews` (`url`,`isSend`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ViewedNews entity) {
        statement.bindString(1, entity.getUrl());
        // SQLite has no boolean type, so isSent is stored as 1 or 0; getAllUrls treats 0 as not
        // yet sent.
        statement.bindLong(2, entity.isSent() ? 1L : 0L);
      }
    };
    this.__insertOrAbortAdapterOfViewedNews = new EntityInsertionAdapter<ViewedNews>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `ViewedNews` (`url`,`isSend`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ViewedNews entity) {
        statement.bindString(1, entity.getUrl());
        statement.bindLong(2, entity.isSent() ? 1L : 0L);
      }
    };
    this.__deletionAdapterOfViewedNews = new EntityDeletionOrUpdateAdapter<ViewedNews>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ViewedNews` WHERE `url` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ViewedNews entity) {
        statement.bindString(1, entity.getUrl());
      }
    };
    this.__updateAdapterOfViewedNews = new EntityDeletionOrUpdateAdapter<ViewedNews>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ViewedNews` SET `url` = ?,`isSend` = ? WHERE `url` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ViewedNews entity) {
        statement.bindString(1, entity.getUrl());
        statement.bindLong(2, entity.isSent() ? 1L : 0L);
        statement.bindString(3, entity.getUrl());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ViewedNews";
        return _query;
      }
    };
  }

  /**
   * No type converters are needed because every column maps to a string or an integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Suspending read of every url whose isSend is 0. It runs outside a transaction (false) and with
   * a cancellation signal, so cancelling the caller's coroutine can stop the query.
   */
  @Override
  public Object getAllUrls(
      final Continuation<? super List<String>> $completion) {
    final String _sql = "SELECT url FROM ViewedNews WHERE isSend == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized to the row count. An empty table yields an empty list, not null.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released even when reading throws. The
          // released query must not be used again.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Inserts one row through the ABORT adapter and returns its row id. A url that is already stored
   * makes the call throw, and the transaction rolls back.
   */
  @Override
  public Object insertItem(final ViewedNews item,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() {
        __db.beginTransaction();
        try {
          final Long _result = __insertOrAbortAdapterOfViewedNews.insertAndReturnId(item);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Marks the given urls as sent by setting isSend to 1, which drops them from getAllUrls; the
   * rows stay in the table. The SQL has one placeholder per url: three urls give IN (?,?,?), bound
   * at indexes 1 to 3 in list order.
   */
  @Override
  public Object deleteByUrls(final List<String> urls,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE ViewedNews SET isSend = 1 WHERE url IN (");
        final int _inputSize = urls.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled on each call because the number of placeholders depends on the list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : urls) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        // Binding happens before the transaction begins; only the execute step runs inside it.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Inserts through the REPLACE adapter. Writing a url that is already marked sent, with isSent
   * false, resets isSend to 0, so the url appears in getAllUrls again.
   */
  @Override
  public Object insert(final ViewedNews entity, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfViewedNews.insertAndReturnId(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Inserts the whole list in one transaction and returns the row ids in list order. A failure on
   * any item rolls back all of them.
   */
  @Override
  public Object insertAll(final List<? extends ViewedNews> items, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() {
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfViewedNews.insertAndReturnIdsList(items);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns the number of rows changed, which is 0 when no row has the entity's url.
   */
  @Override
  public Object update(final ViewedNews entity, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          final Integer _result = __updateAdapterOfViewedNews.handle(entity);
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
  public Object updateAll(final List<? extends ViewedNews> items, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          final Integer _result = __updateAdapterOfViewedNews.handleMultiple(items);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns how many rows were removed: 1 for a stored url, 0 otherwise.
   */
  @Override
  public Object delete(final ViewedNews entity, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          final Integer _result = __deletionAdapterOfViewedNews.handle(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

}
