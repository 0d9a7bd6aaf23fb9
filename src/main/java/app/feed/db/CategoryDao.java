/*
 * Stores and reads category names in the Category table, one name per row, each wrapped in a
 * Feed2. The writes and the existence check suspend through CoroutinesRoom.execute, which runs the
 * SQL away from the caller's thread. findByUrl instead blocks the calling thread. observeAll
 * returns a Flow that runs its query again after each write to Category. The SQL statements are
 * compiled once in the constructor and reused, so every use must acquire and release them in
 * pairs.
 */
package app.feed.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.news.entity.Feed2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class CategoryDao extends FeedDao {
   public final RoomDatabase database;
   public final EntityInsertionAdapter<Feed2> insertionAdapter;
   public final SharedSQLiteStatement deleteStatement;
   public final SharedSQLiteStatement clearStatement;

   public CategoryDao(RoomDatabase __db) {
      this.database = __db;
      // Binds only the name into the single category column. Under OR ABORT, a row that breaks a
      // table constraint makes the insert throw instead of overwriting the stored row.
      this.insertionAdapter = new EntityInsertionAdapter<Feed2>(__db) {
         @Override
         public String createQuery() {
            return "INSERT OR ABORT INTO `Category` (`category`) VALUES (?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Feed2 entity) {
            statement.bindString(1, entity.getName());
         }
      };
      this.deleteStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM Category WHERE category = ?";
         }
      };
      this.clearStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM Category";
         }
      };
   }

   @Override
   public Object insert(final Feed2 entity, Continuation<? super Unit> continuation) {
      // setTransactionSuccessful runs only if the insert did not throw. endTransaction in the
      // finally block then commits, or rolls back on a constraint error, and the exception still
      // reaches the caller.
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            CategoryDao.this.database.beginTransaction();

            try {
               CategoryDao.this.insertionAdapter.insert(entity);
               CategoryDao.this.database.setTransactionSuccessful();
            } finally {
               CategoryDao.this.database.endTransaction();
            }

            return Unit.INSTANCE;
         }
      }, continuation);
   }

   @Override
   public Object deleteByUrl(final String url, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            // The argument is compared with = against the category column, so only an exact name
            // is removed. Zero matching rows is not an error.
            SupportSQLiteStatement _stmt = CategoryDao.this.deleteStatement.acquire();
            _stmt.bindString(1, url);

            Unit result;
            try {
               CategoryDao.this.database.beginTransaction();

               try {
                  _stmt.executeUpdateDelete();
                  CategoryDao.this.database.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  CategoryDao.this.database.endTransaction();
               }
            } finally {
               // Releasing in the outer finally returns the shared statement for reuse even when
               // the delete or the transaction throws.
               CategoryDao.this.deleteStatement.release(_stmt);
            }

            return result;
         }
      }, continuation);
   }

   @Override
   public Flow<List<Feed2>> observeAll() {
      // ORDER BY rowid DESC puts the highest rowid first, so rows added later usually come first.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Category ORDER BY rowid DESC", 0);
      // false means the query runs without a transaction. The Category entry is the table the flow
      // watches: any write to it triggers a fresh query and a new list.
      return CoroutinesRoom.createFlow(this.database, false, new String[]{"Category"}, new Callable<List<Feed2>>() {
         @Override
         public List<Feed2> call() {
            Cursor _cursor = DBUtil.query(CategoryDao.this.database, _statement, false, null);

            List<Feed2> result;
            try {
               int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
               List<Feed2> _result = new ArrayList<>(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                  Feed2 item = new Feed2(_tmpCategory);
                  _result.add(item);
               }

               result = _result;
            } finally {
               _cursor.close();
            }

            return result;
         }

         // The query is shared by every emission of the flow, so it is released only when the callable is collected.
         @Override
         public void finalize() {
            _statement.release();
         }
      });
   }

   @Override
   public List<Feed2> findByUrl(String url) {
      // Matches substrings because the argument is wrapped as '%' || ? || '%'. For example, "tech"
      // matches "biotech news". SQLite LIKE ignores ASCII case, an empty argument matches every
      // row, and a % or _ in the argument acts as a wildcard.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Category WHERE category LIKE ('%' || ? || '%') ", 1);
      _statement.bindString(1, url);
      // Guards this blocking read, which runs on the caller's thread, against being called while a
      // suspending transaction is in progress.
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      List<Feed2> result;
      try {
         int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
         List<Feed2> _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            Feed2 item = new Feed2(_tmpCategory);
            _result.add(item);
         }

         result = _result;
      } finally {
         _cursor.close();
         // Both the cursor and the pooled query are freed in finally, so an exception while
         // mapping rows does not keep them.
         _statement.release();
      }

      return result;
   }

   @Override
   public Object existsByUrl(String url, Continuation<? super Boolean> continuation) {
      // EXISTS yields one row holding 1 or 0, so the answer is true only when some category equals
      // the argument exactly. The FALSE branch covers a cursor with no row.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT * FROM Category WHERE category = ?)", 1);
      _statement.bindString(1, url);
      // The signal lets the read be cancelled when the calling coroutine is cancelled.
      CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<Boolean>() {
         @Override
         public Boolean call() {
            Cursor _cursor = DBUtil.query(CategoryDao.this.database, _statement, false, null);

            try {
               return _cursor.moveToFirst() ? Boolean.valueOf(_cursor.getInt(0) != 0) : Boolean.FALSE;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, continuation);
   }

   public static final RoomDatabase getDatabase(CategoryDao dao) {
      return dao.database;
   }

   public static final EntityInsertionAdapter getInsertionAdapter(CategoryDao dao) {
      return dao.insertionAdapter;
   }

   public static final SharedSQLiteStatement getDeleteStatement(CategoryDao dao) {
      return dao.deleteStatement;
   }

   /**
    * Empty because the only column is bound and read as a plain string.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
