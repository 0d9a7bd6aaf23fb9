package app.feed.db;

import android.database.Cursor;

import com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks.model.BookmarkModel;

import app.news.entity.NewsRef;

import d2.x_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BookmarkDaoImpl extends BookmarkDao {
  public final d2.r_2 __db;

  public final d2.j_2<NewsRef> __insertionAdapterOfNewsRef;

  public final d2.i_2<NewsRef> __deletionAdapterOfNewsRef;

  public final d2.i_2<NewsRef> __updateAdapterOfNewsRef;

  public final x_2 __preparedStmtOfUpdateTitle;

  public BookmarkDaoImpl(d2.r_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewsRef = new d2.j_2<NewsRef>(__db) {
      @Override
      public String e() {
        // nullif turns id 0 into NULL, so a NewsRef with id 0 is stored without an id of its own.
        // Any other id replaces the row that holds it. The position column takes the timestamp.
        return "INSERT OR REPLACE INTO `Bookmark` (`id`,`title`,`position`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void i(j2.k_2 statement, NewsRef entity) {
        statement.j0(1, entity.getId());
        statement.L(2, entity.getTitle());
        statement.j0(3, entity.getTimestamp());
      }
    };
    this.__deletionAdapterOfNewsRef = new d2.i_2<NewsRef>(__db) {
      @Override
      public String e() {
        return "DELETE FROM `Bookmark` WHERE `id` = ?";
      }

      @Override
      public void i(j2.k_2 statement, NewsRef entity) {
        statement.j0(1, entity.getId());
      }
    };
    this.__updateAdapterOfNewsRef = new d2.i_2<NewsRef>(__db) {
      @Override
      public String e() {
        // The WHERE clause binds the same id as SET, so rows are matched by id alone. A missing id
        // changes nothing and adds 0 to the count.
        return "UPDATE OR ABORT `Bookmark` SET `id` = ?,`title` = ?,`position` = ? WHERE `id` = ?";
      }

      @Override
      public void i(j2.k_2 statement, NewsRef entity) {
        statement.j0(1, entity.getId());
        statement.L(2, entity.getTitle());
        statement.j0(3, entity.getTimestamp());
        statement.j0(4, entity.getId());
      }
    };
    this.__preparedStmtOfUpdateTitle = new x_2(__db) {
      @Override
      public String e() {
        final String _query = "UPDATE Bookmark SET title = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object updateAll(final List<? extends NewsRef> items,
      final aj.d_2<? super Integer> continuation) {
    return androidx.room.a_2.c(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.e();
        try {
          int _total = 0;
          // This is the number of rows changed across all items. Ids not present contribute 0.
          _total +=__updateAdapterOfNewsRef.k(items);
          __db.C();
          return _total;
        } finally {
          __db.i();
        }
      }
    }, continuation);
  }

  @Override
  public long getBookmarkCount() {
    // COUNT(*) always returns one row, so 0L is only a fallback.
    final String _sql = "SELECT COUNT(*) FROM Bookmark";
    final d2.u_2 _statement = d2.u_2.c(_sql, 0);
    __db.d();
    final Cursor _cursor = h2.b_2.c(__db, _statement, false, null);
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
      _statement.i();
    }
  }

  @Override
  public void deleteByIds(final List<Long> ids) {
    __db.d();
    final StringBuilder _stringBuilder = h2.e_2.b();
    // All ids go into one statement, with one parameter per id.
    _stringBuilder.append("DELETE FROM Bookmark WHERE id IN (");
    final int _inputSize = ids.size();
    h2.e_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final j2.k_2 _stmt = __db.f(_sql);
    int _argIndex = 1;
    // Unboxing to long throws NullPointerException if the list holds a null element.
    for (long _item : ids) {
      _stmt.j0(_argIndex, _item);
      _argIndex++;
    }
    __db.e();
    try {
      _stmt.R();
      __db.C();
    } finally {
      __db.i();
    }
  }

  @Override
  public xj.e_2<List<BookmarkModel>> observeBookmarksWithChecked(final String link) {
    // link is bound twice, once in the CASE and once in the join. The LEFT JOIN keeps every
    // bookmark, and isChecked is 1 only where that bookmark holds this link. If link is bound as
    // NULL, = never matches and every bookmark comes back unchecked.
    final String _sql = "SELECT Bookmark.id AS bookmarkId, Bookmark.title AS title, Bookmark.position AS position, (CASE WHEN BookmarkAndNews.link = ? THEN 1 ELSE 0 END) AS isChecked FROM Bookmark LEFT JOIN BookmarkAndNews ON BookmarkAndNews.id = Bookmark.id AND link =? ORDER BY position ASC";
    final d2.u_2 _statement = d2.u_2.c(_sql, 2);
    int _argIndex = 1;
    _statement.L(_argIndex, link);
    _argIndex = 2;
    _statement.L(_argIndex, link);
    return androidx.room.a_2.a(__db, false, new String[]{"Bookmark",
        "BookmarkAndNews"}, new Callable<List<BookmarkModel>>() {
      @Override
      public List<BookmarkModel> call() {
        final Cursor _cursor = h2.b_2.c(__db, _statement, false, null);
        try {
          final List<BookmarkModel> _result = new ArrayList<BookmarkModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BookmarkModel _item;
            final long _tmpBookmarkId;
            // Indexes 0 to 3 follow the aliases in SELECT order: bookmarkId, title, position,
            // isChecked.
            _tmpBookmarkId = _cursor.getLong(0);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(1);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(2);
            final boolean _tmpIsChecked;
            final int _tmp;
            _tmp = _cursor.getInt(3);
            _tmpIsChecked = _tmp != 0;
            // The constructor takes isChecked before the timestamp, which is the reverse of the
            // SELECT order.
            _item = new BookmarkModel(_tmpBookmarkId,_tmpTitle,_tmpIsChecked,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.i();
      }
    });
  }

  @Override
  public xj.e_2<List<NewsRef>> observeAllBookmarks() {
    // Rows are ordered by the position column, smallest first.
    final String _sql = "SELECT * FROM Bookmark ORDER BY position ASC";
    final d2.u_2 _statement = d2.u_2.c(_sql, 0);
    return androidx.room.a_2.a(__db, false, new String[]{"Bookmark"}, new Callable<List<NewsRef>>() {
      @Override
      public List<NewsRef> call() {
        final Cursor _cursor = h2.b_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = h2.a_2.e(_cursor, "id");
          final int _cursorIndexOfTitle = h2.a_2.e(_cursor, "title");
          final int _cursorIndexOfTimestamp = h2.a_2.e(_cursor, "position");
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
        _statement.i();
      }
    });
  }

  @Override
  public void updateTitle(final long id, final String title) {
    __db.d();
    // The statement from b() is handed back through h() in the outer finally, whether or not the
    // write throws.
    final j2.k_2 _stmt = __preparedStmtOfUpdateTitle.b();
    int _argIndex = 1;
    _stmt.L(_argIndex, title);
    _argIndex = 2;
    _stmt.j0(_argIndex, id);
    try {
      __db.e();
      try {
        _stmt.R();
        __db.C();
      } finally {
        __db.i();
      }
    } finally {
      __preparedStmtOfUpdateTitle.h(_stmt);
    }
  }

  @Override
  public Object insert(final NewsRef entity, final aj.d_2<? super Long> continuation) {
    return androidx.room.a_2.c(__db, true, new Callable<Long>() {
      @Override
      public Long call() {
        __db.e();
        try {
          final Long _result = __insertionAdapterOfNewsRef.l(entity);
          __db.C();
          return _result;
        } finally {
          __db.i();
        }
      }
    }, continuation);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
