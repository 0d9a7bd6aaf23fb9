/*
 * Saves and loads per-URL like/dislike ratings in the UserRate table, with both flags stored as 0
 * or 1 and mapped to and from LinkRating. Inserts replace a stored row they conflict with. Every
 * suspending write runs through CoroutinesRoom.execute inside an explicit transaction. getByUrl is
 * the only blocking call and runs on the caller's thread. insertInTransaction opens a suspending
 * transaction and passes the list through the bridge methods below to the inherited
 * insertInTransaction, so all its writes commit or roll back together.
 */
package app.feed.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.news.entity.LinkRating;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class UserRateDaoImpl extends UserRateDao {
   public final RoomDatabase database;
   public final EntityInsertionAdapter<LinkRating> insertionAdapter;
   public final EntityDeletionOrUpdateAdapter<LinkRating> deleteAdapter;
   public final EntityDeletionOrUpdateAdapter<LinkRating> updateAdapter;
   public final SharedSQLiteStatement deleteAllStatement;

   public UserRateDaoImpl(RoomDatabase __db) {
      this.database = __db;
      // Each flag is always written as 1 or 0, so this table gets no NULL flags.
      this.insertionAdapter = new EntityInsertionAdapter<LinkRating>(__db) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `UserRate` (`url`,`isLiked`,`isDisliked`) VALUES (?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, LinkRating entity) {
            statement.bindString(1, entity.getUrl());
            statement.bindLong(2, entity.isLiked() ? 1L : 0L);
            statement.bindLong(3, entity.isDisliked() ? 1L : 0L);
         }
      };
      this.deleteAdapter = new EntityDeletionOrUpdateAdapter<LinkRating>(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM `UserRate` WHERE `url` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, LinkRating entity) {
            statement.bindString(1, entity.getUrl());
         }
      };
      // The row is found by url in parameter 4, and url is rewritten with that same value, so in
      // effect only the two flags change.
      this.updateAdapter = new EntityDeletionOrUpdateAdapter<LinkRating>(__db) {
         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `UserRate` SET `url` = ?,`isLiked` = ?,`isDisliked` = ? WHERE `url` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, LinkRating entity) {
            statement.bindString(1, entity.getUrl());
            statement.bindLong(2, entity.isLiked() ? 1L : 0L);
            statement.bindLong(3, entity.isDisliked() ? 1L : 0L);
            statement.bindString(4, entity.getUrl());
         }
      };
      this.deleteAllStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM UserRate";
         }
      };
   }

   @Override
   public Object insertAllRates(final List<LinkRating> rates, Continuation<? super List<Long>> continuation) {
      return CoroutinesRoom.execute(this.database, true, new Callable<List<Long>>() {
         @Override
         public List<Long> call() {
            UserRateDaoImpl.this.database.beginTransaction();

            List<Long> ids;
            try {
               // All the rates go in one transaction, so a failure on any row rolls back those
               // inserted before it. The ids come back in list order, and an empty list yields an
               // empty result.
               ids = UserRateDaoImpl.this.insertionAdapter.insertAndReturnIdsList(rates);
               UserRateDaoImpl.this.database.setTransactionSuccessful();
            } finally {
               UserRateDaoImpl.this.database.endTransaction();
            }

            return ids;
         }
      }, continuation);
   }

   @Override
   public Object insertRate(final LinkRating linkRating, Continuation<? super Long> continuation) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Long>() {
         @Override
         public Long call() {
            UserRateDaoImpl.this.database.beginTransaction();

            Long id;
            try {
               // Returns the rowid reported for the inserted row. Under OR REPLACE that is also
               // the case when it replaced a conflicting row.
               id = UserRateDaoImpl.this.insertionAdapter.insertAndReturnId(linkRating);
               UserRateDaoImpl.this.database.setTransactionSuccessful();
            } finally {
               UserRateDaoImpl.this.database.endTransaction();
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
            // The shared statement is released in the outer finally, even when the delete or the
            // transaction throws.
            SupportSQLiteStatement _stmt = UserRateDaoImpl.this.deleteAllStatement.acquire();

            Unit result;
            try {
               UserRateDaoImpl.this.database.beginTransaction();

               try {
                  _stmt.executeUpdateDelete();
                  UserRateDaoImpl.this.database.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  UserRateDaoImpl.this.database.endTransaction();
               }
            } finally {
               UserRateDaoImpl.this.deleteAllStatement.release(_stmt);
            }

            return result;
         }
      }, continuation);
   }

   @Override
   public LinkRating getByUrl(String url) {
      // LIMIT 1 stops after the first match.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM UserRate WHERE UserRate.url =? limit 1", 1);
      _statement.bindString(1, url);
      // Guards this blocking read, which runs on the caller's thread, against being called while a
      // suspending transaction is in progress.
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      LinkRating rating;
      try {
         int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
         int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
         int _cursorIndexOfIsDisliked = CursorUtil.getColumnIndexOrThrow(_cursor, "isDisliked");
         LinkRating _result = null;
         // No matching row leaves the result null.
         if (_cursor.moveToFirst()) {
            String _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            // Any non-zero stored value reads as true, so a flag stored as 2 comes back as true
            // and would be written back as 1.
            boolean _tmpIsLiked = _cursor.getInt(_cursorIndexOfIsLiked) != 0;
            boolean _tmpIsDisliked = _cursor.getInt(_cursorIndexOfIsDisliked) != 0;
            _result = new LinkRating(_tmpUrl, _tmpIsLiked, _tmpIsDisliked);
         }

         rating = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return rating;
   }

   @Override
   public Object getAll(Continuation<? super List<LinkRating>> continuation) {
      // Taken from the shared pool here and released inside the callable after the cursor is
      // closed. The signal cancels the read when the coroutine is cancelled.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM UserRate", 0);
      CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<LinkRating>>() {
         @Override
         public List<LinkRating> call() {
            // The static accessor returns the same database field the other methods use directly.
            Cursor _cursor = DBUtil.query(UserRateDaoImpl.getDatabase(UserRateDaoImpl.this), _statement, false, null);

            List<LinkRating> result;
            try {
               int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
               int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
               int _cursorIndexOfIsDisliked = CursorUtil.getColumnIndexOrThrow(_cursor, "isDisliked");
               // An empty table gives an empty list, never null.
               List<LinkRating> _result = new ArrayList<>(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  String _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                  boolean _tmpIsLiked = _cursor.getInt(_cursorIndexOfIsLiked) != 0;
                  boolean _tmpIsDisliked = _cursor.getInt(_cursorIndexOfIsDisliked) != 0;
                  LinkRating item = new LinkRating(_tmpUrl, _tmpIsLiked, _tmpIsDisliked);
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

   @Override
   public Object insertInTransaction(final List<LinkRating> rates, Continuation<? super Unit> continuation) {
      // withTransaction begins a transaction and runs the block as a suspending call. It commits
      // when the block returns normally and rolls back when it throws.
      return RoomDatabaseKt.withTransaction(this.database, new Function1<Continuation<? super Unit>, Object>() {
         @Override
         public Object invoke(Continuation<? super Unit> transactionContinuation) {
            return UserRateDaoImpl.this.insertRatesNoTransaction(rates, transactionContinuation);
         }
      }, continuation);
   }

   public static final RoomDatabase getDatabase(UserRateDaoImpl dao) {
      return dao.database;
   }

   public static final EntityInsertionAdapter getInsertionAdapter(UserRateDaoImpl dao) {
      return dao.insertionAdapter;
   }

   public static final SharedSQLiteStatement getDeleteAllStatement(UserRateDaoImpl dao) {
      return dao.deleteAllStatement;
   }

   /**
    * Bridges from the transaction block to the private super call by passing the DAO, the list and
    * the transaction's continuation unchanged.
    */
   public static Object callSuperInsertInTransaction(UserRateDaoImpl dao, List rates, Continuation continuation) {
      return dao.superInsertInTransaction(rates, continuation);
   }

   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   // Runs the inherited implementation; called from inside the transaction opened by insertInTransaction.
   public final Object insertRatesNoTransaction(List rates, Continuation continuation) {
      return callSuperInsertInTransaction(this, rates, continuation);
   }

   /**
    * Calls the UserRateDao implementation directly, bypassing this class's override, so the call
    * does not loop back into withTransaction and open another transaction.
    */
   private Object superInsertInTransaction(List rates, Continuation continuation) {
      return super.insertInTransaction(rates, continuation);
   }
}
