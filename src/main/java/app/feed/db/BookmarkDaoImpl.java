/*
 * Reads and writes Bookmark rows, mapped to NewsRef objects with id, title and position. Single
 * and batch inserts, updates and deletes go through entity adapters on Room's coroutine executor,
 * each in its own transaction. getBookmarkCount, deleteByIds and updateTitle are blocking calls
 * that first assert they are not inside a suspending transaction. Two flows re-query when their
 * tables change: one lists every bookmark by position, and the other marks which bookmarks already
 * hold a given link through BookmarkAndNews.
 */
package app.feed.db;

import android.database.Cursor;

import com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks.model.BookmarkModel;

import app.news.entity.NewsRef;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BookmarkDaoImpl extends BookmarkDao {
  public final RoomDatabase __db;

  // nullif turns an id of 0 into NULL, so a NewsRef built with id 0 is inserted without an
  // explicit id. A nonzero id that conflicts replaces the existing row, and getTimestamp fills the
  // position column.
  public final EntityInsertionAdapter<NewsRef> __insertionAdapterOfNewsRef;

  // Matches by id only, so the title and position of the passed entity do not affect which row is
  // deleted.
  public final EntityDeletionOrUpdateAdapter<NewsRef> __deletionAdapterOfNewsRef;

  // Rewrites the title and position of the row with the entity's id; the id is set to its own
  // value.
  public final EntityDeletionOrUpdateAdapter<NewsRef> __updateAdapterOfNewsRef;

  // Reusable statement for updateTitle; each acquire must be paired with a release so that later
  // calls can reuse it.
  public final SharedSQLiteStatement __preparedStmtOfUpdateTitle;

  public BookmarkDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewsRef = new EntityInsertionAdapter<NewsRef>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Bookmark` (`id`,`title`,`position`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, NewsRef entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        statement.bindLong(3, entity.getTimestamp());
      }
    };
    this.__deletionAdapterOfNewsRef = new EntityDeletionOrUpdateAdapter<NewsRef>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Bookmark` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, NewsRef entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfNewsRef = new EntityDeletionOrUpdateAdapter<NewsRef>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Bookmark` SET `id` = ?,`title` = ?,`position` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, NewsRef entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        statement.bindLong(3, entity.getTimestamp());
        statement.bindLong(4, entity.getId());
      }
    };
    this.__preparedStmtOfUpdateTitle = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Bookmark SET title = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // Returns the total number of Bookmark rows matched by id across all items; any failure rolls
  // back the whole batch.
  @Override
  public Object updateAll(final List<? extends NewsRef> items,
      final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          int _total = 0;
          _total +=__updateAdapterOfNewsRef.handleMultiple(items);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Blocking count of Bookmark rows. COUNT(*) always returns one row, so the 0L branch only guards
  // an empty cursor.
  @Override
  public long getBookmarkCount() {
    final String _sql = "SELECT COUNT(*) FROM Bookmark";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking delete of every bookmark whose id is in ids. The statement is compiled on each call
  // because its placeholder count follows the list size. An empty list yields IN (), which SQLite
  // accepts and which deletes nothing.
  @Override
  public void deleteByIds(final List<Long> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM Bookmark WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (long _item : ids) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Lists every bookmark by position with a flag telling whether link is already attached to it.
  // The LEFT JOIN keeps bookmarks with no matching BookmarkAndNews row; their link is NULL, so the
  // CASE gives 0. For example, with bookmarks 1 and 2 and a single row (2, L), link L yields
  // bookmark 1 unchecked and bookmark 2 checked. The same link is bound to both placeholders.
  @Override
  public Flow<List<BookmarkModel>> observeBookmarksWithChecked(final String link) {
    final String _sql = "SELECT Bookmark.id AS bookmarkId, Bookmark.title AS title, Bookmark.position AS position, (CASE WHEN BookmarkAndNews.link = ? THEN 1 ELSE 0 END) AS isChecked FROM Bookmark LEFT JOIN BookmarkAndNews ON BookmarkAndNews.id = Bookmark.id AND link =? ORDER BY position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, link);
    _argIndex = 2;
    _statement.bindString(_argIndex, link);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"Bookmark",
        "BookmarkAndNews"}, new Callable<List<BookmarkModel>>() {
      @Override
      public List<BookmarkModel> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<BookmarkModel> _result = new ArrayList<BookmarkModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BookmarkModel _item;
            final long _tmpBookmarkId;
            // Columns are read by position in the SELECT order bookmarkId, title, position,
            // isChecked, while BookmarkModel takes isChecked before the position value.
            _tmpBookmarkId = _cursor.getLong(0);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(1);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(2);
            final boolean _tmpIsChecked;
            final int _tmp;
            _tmp = _cursor.getInt(3);
            _tmpIsChecked = _tmp != 0;
            _item = new BookmarkModel(_tmpBookmarkId,_tmpTitle,_tmpIsChecked,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released only when the callable is finalized, since each flow emission re-runs the same
      // bound statement.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Emits all bookmarks in ascending position, and emits again whenever the Bookmark table
  // changes; the position column fills NewsRef's third constructor argument.
  @Override
  public Flow<List<NewsRef>> observeAllBookmarks() {
    final String _sql = "SELECT * FROM Bookmark ORDER BY position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"Bookmark"}, new Callable<List<NewsRef>>() {
      @Override
      public List<NewsRef> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final List<NewsRef> _result = new ArrayList<NewsRef>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NewsRef _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item = new NewsRef(_tmpId,_tmpTitle,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking rename of one bookmark; an id with no row changes nothing. The statement is bound
  // before the transaction and released in the outer finally, even if the update throws.
  @Override
  public void updateTitle(final long id, final String title) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTitle.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, title);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateTitle.release(_stmt);
    }
  }

  // Returns the row id of the inserted bookmark, and the insert is rolled back if it throws.
  @Override
  public Object insert(final NewsRef entity, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfNewsRef.insertAndReturnId(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Reports no converter classes; nothing in this class converts column types.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Returns row ids in input order. All items are inserted in one transaction, so one failure
  // rolls all of them back.
  @Override
  public Object insertAll(final List<? extends NewsRef> items, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() {
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfNewsRef.insertAndReturnIdsList(items);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns the number of rows matched by the entity's id, or 0 when none matched.
  @Override
  public Object update(final NewsRef entity, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          final Integer _result = __updateAdapterOfNewsRef.handle(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns how many rows with the entity's id were deleted, or 0 when none existed.
  @Override
  public Object delete(final NewsRef entity, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          final Integer _result = __deletionAdapterOfNewsRef.handle(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

}
