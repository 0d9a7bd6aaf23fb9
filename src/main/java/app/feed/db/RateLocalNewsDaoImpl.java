/*
 * Saves and loads per-URL rating snapshots in the RateLocalNews table, where each of the like and
 * dislike flags is NULL, 0 or 1. The insertion and update adapters encode a null Boolean as SQL
 * NULL and true/false as 1/0. getByUrl and getAll decode them the same way, so a flag written as
 * null reads back as null. Every method suspends through CoroutinesRoom.execute. Each write runs
 * inside an explicit transaction that commits only when no exception is thrown. Delete and update
 * find their row by the url column.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.news.entity.RatingSnapshot;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class RateLocalNewsDaoImpl extends RateLocalNewsDao {
   public final RoomDatabase database;
   public final EntityInsertionAdapter<RatingSnapshot> insertionAdapter;
   public final EntityDeletionOrUpdateAdapter<RatingSnapshot> deleteAdapter;
   public final EntityDeletionOrUpdateAdapter<RatingSnapshot> updateAdapter;
   public final SharedSQLiteStatement deleteAllStatement;

   public RateLocalNewsDaoImpl(RoomDatabase __db) {
      this.database = __db;
      // Under OR REPLACE, a new row that conflicts with a stored one on a uniqueness constraint
      // deletes the old row and stores the new one. Inserting again with the same key therefore
      // overwrites instead of failing.
      this.insertionAdapter = new EntityInsertionAdapter<RatingSnapshot>(__db) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `RateLocalNews` (`url`,`isLikeSet`,`isDislikeSet`) VALUES (?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, RatingSnapshot entity) {
            statement.bindString(1, entity.getUrl());
            // Turns the nullable Boolean into a nullable integer: null stays null, true becomes 1
            // and false becomes 0. For example, like = true and dislike = null bind 1 to the
            // second parameter and NULL to the third.
            Integer likeValue = entity.getLikeSet() == null ? null : (entity.getLikeSet() ? 1 : 0);
            if (likeValue == null) {
               statement.bindNull(2);
            } else {
               statement.bindLong(2, (long)likeValue);
            }

            Integer dislikeValue = entity.getDislikeSet() == null ? null : (entity.getDislikeSet() ? 1 : 0);
            if (dislikeValue == null) {
               statement.bindNull(3);
            } else {
               statement.bindLong(3, (long)dislikeValue);
            }

         }
      };
      // Only the url is bound, so the flag values of the passed snapshot play no part in which row
      // is deleted.
      this.deleteAdapter = new EntityDeletionOrUpdateAdapter<RatingSnapshot>(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM `RateLocalNews` WHERE `url` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, RatingSnapshot entity) {
            statement.bindString(1, entity.getUrl());
         }
      };
      // The row is found by url in the fourth parameter, and all three columns are rewritten, url
      // included with the same value. OR ABORT makes a constraint violation throw, which rolls
      // back the transaction in update and updateAll.
      this.updateAdapter = new EntityDeletionOrUpdateAdapter<RatingSnapshot>(__db) {
         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `RateLocalNews` SET `url` = ?,`isLikeSet` = ?,`isDislikeSet` = ? WHERE `url` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, RatingSnapshot entity) {
            statement.bindString(1, entity.getUrl());
            Integer likeValue = entity.getLikeSet() == null ? null : (entity.getLikeSet() ? 1 : 0);
            if (likeValue == null) {
               statement.bindNull(2);
            } else {
               statement.bindLong(2, (long)likeValue);
            }

            Integer dislikeValue = entity.getDislikeSet() == null ? null : (entity.getDislikeSet() ? 1 : 0);
            if (dislikeValue == null) {
               statement.bindNull(3);
            } else {
               statement.bindLong(3, (long)dislikeValue);
            }

            statement.bindString(4, entity.getUrl());
         }
      };
      this.deleteAllStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM RateLocalNews ";
         }
      };
   }

   @Override
   public Object insert(final RatingSnapshot rating, Continuation<? super Long> continuation) {
      // Returns the rowid that insertAndReturnId reports for the row just written.
      return CoroutinesRoom.execute(this.database, true, new Callable<Long>() {
         @Override
         public Long call() {
            // setTransactionSuccessful is reached only when the insert did not throw.
            // endTransaction in finally then commits, or rolls back on failure, and the exception
            // propagates to the caller.
            RateLocalNewsDaoImpl.this.database.beginTransaction();

            Long id;
            try {
               id = RateLocalNewsDaoImpl.this.insertionAdapter.insertAndReturnId(rating);
               RateLocalNewsDaoImpl.this.database.setTransactionSuccessful();
            } finally {
               RateLocalNewsDaoImpl.this.database.endTransaction();
            }

            return id;
         }
      }, continuation);
   }

   @Override
   public Object deleteAll(Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            // The shared DELETE statement is released in the outer finally, so it is returned for
            // reuse even when the delete throws.
            SupportSQLiteStatement _stmt = RateLocalNewsDaoImpl.this.deleteAllStatement.acquire();

            Unit result;
            try {
               RateLocalNewsDaoImpl.this.database.beginTransaction();

               try {
                  _stmt.executeUpdateDelete();
                  RateLocalNewsDaoImpl.this.database.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  RateLocalNewsDaoImpl.this.database.endTransaction();
               }
            } finally {
               // An empty table is not an error: the delete simply changes zero rows.
               RateLocalNewsDaoImpl.this.deleteAllStatement.release(_stmt);
            }

            return result;
         }
      }, continuation);
   }

   @Override
   public Object getByUrl(String url, Continuation<? super RatingSnapshot> continuation) {
      // The query is taken from the shared pool and bound before the callable runs. It is released
      // inside the callable once the cursor has been read.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RateLocalNews WHERE url = ?", 1);
      _statement.bindString(1, url);
      CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<RatingSnapshot>() {
         @Override
         public RatingSnapshot call() {
            Cursor _cursor = DBUtil.query(RateLocalNewsDaoImpl.this.database, _statement, false, null);

            RatingSnapshot _result = null;
            try {
               int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
               int _cursorIndexOfIsLikeSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isLikeSet");
               int _cursorIndexOfIsDislikeSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isDislikeSet");
               // Only the first row is read. When no row has this url, the result stays null.
               if (_cursor.moveToFirst()) {
                  String _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                  Integer _tmp;
                  // isNull is checked first because getInt cannot represent NULL. NULL gives a
                  // null Boolean, 0 gives false and any other value gives true. For example, a
                  // stored row (url, 1, NULL) reads as like = true, dislike = null.
                  if (_cursor.isNull(_cursorIndexOfIsLikeSet)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getInt(_cursorIndexOfIsLikeSet);
                  }

                  Boolean _tmpIsLikeSet = _tmp == null ? null : Boolean.valueOf(_tmp != 0);

                  // _tmp is reused for the dislike column after the like value has been converted.
                  if (_cursor.isNull(_cursorIndexOfIsDislikeSet)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getInt(_cursorIndexOfIsDislikeSet);
                  }

                  Boolean _tmpIsDislikeSet = _tmp == null ? null : Boolean.valueOf(_tmp != 0);

                  _result = new RatingSnapshot(_tmpUrl, _tmpIsLikeSet, _tmpIsDislikeSet);
               }
            } finally {
               _cursor.close();
               _statement.release();
            }

            return _result;
         }
      }, continuation);
   }

   @Override
   public Object getAll(Continuation<? super List<RatingSnapshot>> continuation) {
      // Reads every row with no ORDER BY, so the list follows whatever order SQLite returns.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RateLocalNews", 0);
      CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<RatingSnapshot>>() {
         @Override
         public List<RatingSnapshot> call() {
            Cursor _cursor = DBUtil.query(RateLocalNewsDaoImpl.this.database, _statement, false, null);

            List<RatingSnapshot> result;
            try {
               int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
               int _cursorIndexOfIsLikeSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isLikeSet");
               int _cursorIndexOfIsDislikeSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isDislikeSet");
               // Sized from the cursor's row count. An empty table gives an empty list, never
               // null.
               List<RatingSnapshot> _result = new ArrayList<>(_cursor.getCount());

               // Each row is decoded with the same NULL/0/non-zero rules as getByUrl.
               while(_cursor.moveToNext()) {
                  String _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                  Integer _tmp;
                  if (_cursor.isNull(_cursorIndexOfIsLikeSet)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getInt(_cursorIndexOfIsLikeSet);
                  }

                  Boolean _tmpIsLikeSet;
                  if (_tmp == null) {
                     _tmpIsLikeSet = null;
                  } else {
                     _tmpIsLikeSet = _tmp != 0;
                  }

                  if (_cursor.isNull(_cursorIndexOfIsDislikeSet)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getInt(_cursorIndexOfIsDislikeSet);
                  }

                  Boolean _tmpIsDislikeSet;
                  if (_tmp == null) {
                     _tmpIsDislikeSet = null;
                  } else {
                     _tmpIsDislikeSet = _tmp != 0;
                  }

                  RatingSnapshot item = new RatingSnapshot(_tmpUrl, _tmpIsLikeSet, _tmpIsDislikeSet);
                  _result.add(item);
               }

               result = _result;
            } finally {
               _cursor.close();
               _statement.release();
            }

            return result;
         }
      }, continuation);
   }

   public static final RoomDatabase getDatabase(RateLocalNewsDaoImpl dao) {
      return dao.database;
   }

   public static final EntityInsertionAdapter getInsertionAdapter(RateLocalNewsDaoImpl dao) {
      return dao.insertionAdapter;
   }

   public static final SharedSQLiteStatement getDeleteAllStatement(RateLocalNewsDaoImpl dao) {
      return dao.deleteAllStatement;
   }

   /**
    * Empty because the Booleans are converted inline to integers, with no type converter.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

  @Override
  public Object insertAll(final List<? extends RatingSnapshot> items, final Continuation<? super List<Long>> continuation) {
    // The whole list is inserted in one transaction, so one failing row rolls back the rows before
    // it. The rowids come back in the list's order, and an empty list gives an empty result.
    return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() {
        database.beginTransaction();
        try {
          final List<Long> _result = insertionAdapter.insertAndReturnIdsList(items);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final RatingSnapshot entity, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        database.beginTransaction();
        try {
          // handle returns the number of rows changed. That is 0 when no row has the snapshot's
          // url, which is not treated as an error.
          final Integer _result = updateAdapter.handle(entity);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateAll(final List<? extends RatingSnapshot> items, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        database.beginTransaction();
        try {
          // handleMultiple runs the update for each snapshot and returns the total number of rows
          // changed. All the updates share one transaction, so one that throws rolls back the
          // earlier ones.
          final Integer _result = updateAdapter.handleMultiple(items);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final RatingSnapshot entity, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        database.beginTransaction();
        try {
          // Returns the number of rows deleted, which is 0 when the url is absent.
          final Integer _result = deleteAdapter.handle(entity);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

}
