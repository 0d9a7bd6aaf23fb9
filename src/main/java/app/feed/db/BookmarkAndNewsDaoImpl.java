/*
 * Stores links between bookmarks and news items as LinkRef rows in the BookmarkAndNews table, and
 * reads bookmarks together with their linked items. Writes go through three entity adapters built
 * in the constructor. Each write runs inside its own database transaction on Room's coroutine
 * executor. Reads of a single bookmark query the Bookmark table, then call
 * __fetchRelationshipItemAsappFeedStorageNewsItem to fill each bookmark's item list from Item rows
 * joined through BookmarkAndNews, with both steps sharing one transaction. A paged query returns a
 * bookmark's items with a name column, newest publication date first. The flow and paging reads
 * re-run when the tables they name change.
 */
package app.feed.db;

import android.database.Cursor;
import android.os.CancellationSignal;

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

import app.bookmarks2.BookmarksItemModel;
import app.feed.storage.ItemWithFeed;
import app.news.entity.Converters;
import app.news.entity.LinkRef;
import app.news.entity.NewsItem;
import app.news.entity.NewsRef;

import androidx.paging.PagingSource;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BookmarkAndNewsDaoImpl extends BookmarkAndNewsDao {
  // Database that every adapter and query in this class runs against; the constructor receives it
  // and nothing here replaces it.
  public final RoomDatabase __db;

  // Writes one LinkRef as (id, link); INSERT OR REPLACE means a row that conflicts on a unique
  // constraint is replaced instead of making the insert fail.
  public final EntityInsertionAdapter<LinkRef> __insertionAdapterOfLinkRef;

  // Deletes only a row whose id and link both equal the entity's, so other links held by the same
  // id are untouched.
  public final EntityDeletionOrUpdateAdapter<LinkRef> __deletionAdapterOfLinkRef;

  // Binds id and link twice: positions 1-2 are the new values, and positions 3-4 locate the row by
  // the same pair. OR ABORT makes a constraint violation abort the statement instead of replacing
  // rows.
  public final EntityDeletionOrUpdateAdapter<LinkRef> __updateAdapterOfLinkRef;

  // Turns the stored itemPubDate number back into a java.util.Date while rows are mapped into
  // NewsItem objects.
  public final Converters __dateConverter = new Converters();

  public BookmarkAndNewsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLinkRef = new EntityInsertionAdapter<LinkRef>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `BookmarkAndNews` (`id`,`link`) VALUES (?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, LinkRef entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getLink());
      }
    };
    this.__deletionAdapterOfLinkRef = new EntityDeletionOrUpdateAdapter<LinkRef>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `BookmarkAndNews` WHERE `id` = ? AND `link` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, LinkRef entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getLink());
      }
    };
    this.__updateAdapterOfLinkRef = new EntityDeletionOrUpdateAdapter<LinkRef>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `BookmarkAndNews` SET `id` = ?,`link` = ? WHERE `id` = ? AND `link` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, LinkRef entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getLink());
        statement.bindLong(3, entity.getId());
        statement.bindString(4, entity.getLink());
      }
    };
  }

  // Inserts one link inside a transaction and returns its SQLite row id through the continuation.
  // If the insert throws, endTransaction runs without setTransactionSuccessful and the change is
  // rolled back.
  @Override
  public Object insert(final LinkRef entity, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfLinkRef.insertAndReturnId(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns the number of rows removed, which is 0 when no row matched both id and link.
  @Override
  public Object delete(final LinkRef st, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          int _total = 0;
          _total +=__deletionAdapterOfLinkRef.handle(st);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Reports whether any bookmark holds the given url. EXISTS always yields one row holding 0 or 1,
  // so the moveToFirst fallback to false is only a guard. The query is read-only, and the
  // cancellation signal lets a cancelled coroutine stop it.
  @Override
  public Object isLinkBookmarked(final String url, final Continuation<? super Boolean> continuation) {
    final String _sql = "SELECT EXISTS (SELECT * FROM BookmarkAndNews WHERE BookmarkAndNews.link == ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, url);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      public Boolean call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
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
          // Released here because this statement serves a single call, unlike the flow queries
          // that keep theirs for re-runs.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Loads one bookmark by id together with its linked news items, or returns null when no Bookmark
  // row has that id. The parent query and the child fetch run in one transaction, so both read the
  // same database state.
  @Override
  public Object getBookmarkWithItems(final long id,
      final Continuation<? super BookmarksItemModel> continuation) {
    final String _sql = "SELECT * FROM Bookmark WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<BookmarksItemModel>() {
      @Override
      public BookmarksItemModel call() {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            // Keys are bookmark ids and values are the item lists to fill; building the map before
            // the child fetch lets one IN query serve every row.
            final LongSparseArray<ArrayList<NewsItem>> _collectionRefItem = new LongSparseArray<ArrayList<NewsItem>>();
            // The first pass only collects ids; the containsKey check keeps a single list per id
            // even if an id repeats.
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              if (!_collectionRefItem.containsKey(_tmpKey)) {
                _collectionRefItem.put(_tmpKey, new ArrayList<NewsItem>());
              }
            }
            // Rewinds the cursor so the later moveToFirst maps from the start; the child fetch
            // uses its own cursor and does not move this one.
            _cursor.moveToPosition(-1);
            // Fills the lists in place. For example, bookmark 7 linked to three Item links turns
            // {7: []} into {7: [three NewsItems]}, while a bookmark with no links keeps its empty
            // list.
            __fetchRelationshipItemAsappFeedStorageNewsItem(_collectionRefItem);
            final BookmarksItemModel _result;
            // Only the first row is mapped, since the id filter selects at most one bookmark; the
            // position column is read into NewsRef's third constructor argument.
            if (_cursor.moveToFirst()) {
              final NewsRef _tmpBookmark;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final long _tmpTimestamp;
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
              _tmpBookmark = new NewsRef(_tmpId,_tmpTitle,_tmpTimestamp);
              final ArrayList<NewsItem> _tmpLinksCollection;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              // Never null here: the first pass put a list for every id on the cursor, so a
              // bookmark without links gets an empty list.
              _tmpLinksCollection = _collectionRefItem.get(_tmpKey_1);
              _result = new BookmarksItemModel(_tmpBookmark,_tmpLinksCollection);
            } else {
              _result = null;
            }
            // Marked successful only after mapping completes; an exception such as a failed column
            // lookup ends the transaction unsuccessful.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Same mapping as getBookmarkWithItems, emitted as a Flow that re-runs whenever BookmarkAndNews,
  // Item or Bookmark is invalidated, so adding or removing a link updates collectors. It emits
  // null while the bookmark is absent.
  @Override
  public Flow<BookmarksItemModel> observeBookmarkWithItems(final long id) {
    final String _sql = "SELECT * FROM Bookmark WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.createFlow(__db, true, new String[]{"BookmarkAndNews",
        "Item",
        "Bookmark"}, new Callable<BookmarksItemModel>() {
      @Override
      public BookmarksItemModel call() {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final LongSparseArray<ArrayList<NewsItem>> _collectionRefItem = new LongSparseArray<ArrayList<NewsItem>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              if (!_collectionRefItem.containsKey(_tmpKey)) {
                _collectionRefItem.put(_tmpKey, new ArrayList<NewsItem>());
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipItemAsappFeedStorageNewsItem(_collectionRefItem);
            final BookmarksItemModel _result;
            if (_cursor.moveToFirst()) {
              final NewsRef _tmpBookmark;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final long _tmpTimestamp;
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
              _tmpBookmark = new NewsRef(_tmpId,_tmpTitle,_tmpTimestamp);
              final ArrayList<NewsItem> _tmpLinksCollection;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              _tmpLinksCollection = _collectionRefItem.get(_tmpKey_1);
              _result = new BookmarksItemModel(_tmpBookmark,_tmpLinksCollection);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The statement is not released here, because every re-run of the flow executes the
            // same bound query again.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Returns the shared statement to Room's pool only when this callable object is finalized.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Builds a paging source over the items linked to one bookmark, newest itemPubDate first. Item
  // rows are matched to BookmarkAndNews by link and to Feed by feedId; with inner joins, an item
  // lacking either match is left out. LimitOffsetPagingSource loads pages with LIMIT and OFFSET
  // over this statement, and it invalidates itself when Item, BookmarkAndNews or Feed changes.
  @Override
  public PagingSource<Integer, ItemWithFeed> getBookmarkedItemsFactory(final long bookmarkId) {
    final String _sql = "SELECT * FROM Item INNER JOIN BookmarkAndNews ON BookmarkAndNews.link == Item.link INNER JOIN Feed ON Feed._id == Item.feedId WHERE BookmarkAndNews.id = ? ORDER BY itemPubDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookmarkId);
    return new LimitOffsetPagingSource<ItemWithFeed>(_statement, __db, "Item", "BookmarkAndNews", "Feed") {
      @Override
      protected List<ItemWithFeed> convertRows(final Cursor _cursor) {
        final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
        final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
        final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
        final int _cursorIndexOfEnclosure = CursorUtil.getColumnIndexOrThrow(_cursor, "enclosure");
        final int _cursorIndexOfLocalEnclosure = CursorUtil.getColumnIndexOrThrow(_cursor, "localEnclosure");
        final int _cursorIndexOfPubDate = CursorUtil.getColumnIndexOrThrow(_cursor, "itemPubDate");
        final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
        final int _cursorIndexOfMediaLink = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLink");
        final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "views");
        final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
        final int _cursorIndexOfDislikes = CursorUtil.getColumnIndexOrThrow(_cursor, "dislikes");
        // The name column is paired with the item in ItemWithFeed rather than stored in NewsItem.
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final List<ItemWithFeed> _result = new ArrayList<ItemWithFeed>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ItemWithFeed _item;
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final NewsItem _tmpItem;
          final long _tmpFeedId;
          _tmpFeedId = _cursor.getLong(_cursorIndexOfFeedId);
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          final String _tmpLink;
          _tmpLink = _cursor.getString(_cursorIndexOfLink);
          final String _tmpDescription;
          // Nullable text columns are checked with isNull first, so SQL NULL becomes Java null for
          // the matching NewsItem field.
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          final String _tmpAuthor;
          if (_cursor.isNull(_cursorIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
          }
          final String _tmpCategory;
          if (_cursor.isNull(_cursorIndexOfCategory)) {
            _tmpCategory = null;
          } else {
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
          }
          final String _tmpComments;
          if (_cursor.isNull(_cursorIndexOfComments)) {
            _tmpComments = null;
          } else {
            _tmpComments = _cursor.getString(_cursorIndexOfComments);
          }
          final String _tmpEnclosure;
          if (_cursor.isNull(_cursorIndexOfEnclosure)) {
            _tmpEnclosure = null;
          } else {
            _tmpEnclosure = _cursor.getString(_cursorIndexOfEnclosure);
          }
          final String _tmpLocalEnclosure;
          if (_cursor.isNull(_cursorIndexOfLocalEnclosure)) {
            _tmpLocalEnclosure = null;
          } else {
            _tmpLocalEnclosure = _cursor.getString(_cursorIndexOfLocalEnclosure);
          }
          final java.util.Date _tmpPubDate;
          final Long _tmp;
          // A NULL itemPubDate is passed to fromTimestamp as null. If the converter returns null,
          // the IllegalStateException below fails the whole page load, since NewsItem takes a
          // non-null date.
          if (_cursor.isNull(_cursorIndexOfPubDate)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfPubDate);
          }
          final java.util.Date _tmp_1 = __dateConverter.fromTimestamp(_tmp);
          if (_tmp_1 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          } else {
            _tmpPubDate = _tmp_1;
          }
          final String _tmpSource;
          if (_cursor.isNull(_cursorIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _cursor.getString(_cursorIndexOfSource);
          }
          final String _tmpMediaLink;
          if (_cursor.isNull(_cursorIndexOfMediaLink)) {
            _tmpMediaLink = null;
          } else {
            _tmpMediaLink = _cursor.getString(_cursorIndexOfMediaLink);
          }
          // views, likes and dislikes are read with getInt with no isNull check, so they always
          // produce a primitive value.
          final int _tmpViews;
          _tmpViews = _cursor.getInt(_cursorIndexOfViews);
          final int _tmpLikes;
          _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
          final int _tmpDislikes;
          _tmpDislikes = _cursor.getInt(_cursorIndexOfDislikes);
          _tmpItem = new NewsItem(_tmpFeedId,_tmpTitle,_tmpLink,_tmpDescription,_tmpAuthor,_tmpCategory,_tmpComments,_tmpEnclosure,_tmpLocalEnclosure,_tmpPubDate,_tmpSource,_tmpMediaLink,_tmpViews,_tmpLikes,_tmpDislikes);
          _item = new ItemWithFeed(_tmpItem,_tmpName);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Fills each list in _map with the Item rows linked to its bookmark id through BookmarkAndNews.
  // The caller supplies the keys and owns the lists, which are mutated in place. This method opens
  // no transaction itself; both callers shown run it inside theirs.
  public final void __fetchRelationshipItemAsappFeedStorageNewsItem(
      final LongSparseArray<ArrayList<NewsItem>> _map) {
    // Returning early avoids building and running a query when there are no bookmark ids.
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query: process the map in chunks
    if (_map.size() > 999) {
      // recursiveFetchLongSparseArray hands this method sub-maps of at most 999 keys, keeping each
      // IN list within SQLite's long-standing default limit of 999 bound parameters. For example,
      // 2500 keys run as blocks of 999, 999 and 502. The true flag marks the values as
      // collections.
      RelationUtil.recursiveFetchLongSparseArray(_map, true, map -> {
        __fetchRelationshipItemAsappFeedStorageNewsItem(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The fixed SELECT order matters: the reads below use positions 0-14 for Item columns and 15
    // for _junction.id, so reordering this list means changing those indices too.
    _stringBuilder.append("SELECT `Item`.`feedId` AS `feedId`,`Item`.`title` AS `title`,`Item`.`link` AS `link`,`Item`.`description` AS `description`,`Item`.`author` AS `author`,`Item`.`category` AS `category`,`Item`.`comments` AS `comments`,`Item`.`enclosure` AS `enclosure`,`Item`.`localEnclosure` AS `localEnclosure`,`Item`.`itemPubDate` AS `itemPubDate`,`Item`.`source` AS `source`,`Item`.`mediaLink` AS `mediaLink`,`Item`.`views` AS `views`,`Item`.`likes` AS `likes`,`Item`.`dislikes` AS `dislikes`,_junction.`id` FROM `BookmarkAndNews` AS _junction INNER JOIN `Item` ON (_junction.`link` = `Item`.`link`) WHERE _junction.`id` IN (");
    final int _inputSize = _map.size();
    // Adds one placeholder per key; for example, three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in the map's ascending key order, with argument positions starting at 1.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _junction.id;
      final int _itemKeyIndex = 15;
      // "feedId";
      final int _cursorIndex = 0;
      // "title";
      final int _cursorIndex_1 = 1;
      // "link";
      final int _cursorIndex_2 = 2;
      // "description";
      final int _cursorIndex_3 = 3;
      // "author";
      final int _cursorIndex_4 = 4;
      // "category";
      final int _cursorIndex_5 = 5;
      // "comments";
      final int _cursorIndex_6 = 6;
      // "enclosure";
      final int _cursorIndex_7 = 7;
      // "localEnclosure";
      final int _cursorIndex_8 = 8;
      // "itemPubDate";
      final int _cursorIndex_9 = 9;
      // "source";
      final int _cursorIndex_10 = 10;
      // "mediaLink";
      final int _cursorIndex_11 = 11;
      // "views";
      final int _cursorIndex_12 = 12;
      // "likes";
      final int _cursorIndex_13 = 13;
      // "dislikes";
      final int _cursorIndex_14 = 14;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        // The junction id tells which bookmark this row belongs to. An Item linked to two
        // requested bookmarks comes back twice and lands in both lists.
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<NewsItem> _tmpTickersCollection = _map.get(_tmpKey);
        // Every returned id came from the IN list built from _map, so this null check only guards
        // against a key that is absent.
        if (_tmpTickersCollection != null) {
          final NewsItem _item_1;
          final long _tmpFeedId;
          _tmpFeedId = _cursor.getLong(_cursorIndex);
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndex_1);
          final String _tmpLink;
          _tmpLink = _cursor.getString(_cursorIndex_2);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndex_3)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndex_3);
          }
          final String _tmpAuthor;
          if (_cursor.isNull(_cursorIndex_4)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _cursor.getString(_cursorIndex_4);
          }
          final String _tmpCategory;
          if (_cursor.isNull(_cursorIndex_5)) {
            _tmpCategory = null;
          } else {
            _tmpCategory = _cursor.getString(_cursorIndex_5);
          }
          final String _tmpComments;
          if (_cursor.isNull(_cursorIndex_6)) {
            _tmpComments = null;
          } else {
            _tmpComments = _cursor.getString(_cursorIndex_6);
          }
          final String _tmpEnclosure;
          if (_cursor.isNull(_cursorIndex_7)) {
            _tmpEnclosure = null;
          } else {
            _tmpEnclosure = _cursor.getString(_cursorIndex_7);
          }
          final String _tmpLocalEnclosure;
          if (_cursor.isNull(_cursorIndex_8)) {
            _tmpLocalEnclosure = null;
          } else {
            _tmpLocalEnclosure = _cursor.getString(_cursorIndex_8);
          }
          final java.util.Date _tmpPubDate;
          final Long _tmp;
          if (_cursor.isNull(_cursorIndex_9)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndex_9);
          }
          // Same date rule as in the paging mapper: a null result from the converter throws and
          // aborts the enclosing read.
          final java.util.Date _tmp_1 = __dateConverter.fromTimestamp(_tmp);
          if (_tmp_1 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          } else {
            _tmpPubDate = _tmp_1;
          }
          final String _tmpSource;
          if (_cursor.isNull(_cursorIndex_10)) {
            _tmpSource = null;
          } else {
            _tmpSource = _cursor.getString(_cursorIndex_10);
          }
          final String _tmpMediaLink;
          if (_cursor.isNull(_cursorIndex_11)) {
            _tmpMediaLink = null;
          } else {
            _tmpMediaLink = _cursor.getString(_cursorIndex_11);
          }
          final int _tmpViews;
          _tmpViews = _cursor.getInt(_cursorIndex_12);
          final int _tmpLikes;
          _tmpLikes = _cursor.getInt(_cursorIndex_13);
          final int _tmpDislikes;
          _tmpDislikes = _cursor.getInt(_cursorIndex_14);
          _item_1 = new NewsItem(_tmpFeedId,_tmpTitle,_tmpLink,_tmpDescription,_tmpAuthor,_tmpCategory,_tmpComments,_tmpEnclosure,_tmpLocalEnclosure,_tmpPubDate,_tmpSource,_tmpMediaLink,_tmpViews,_tmpLikes,_tmpDislikes);
          _tmpTickersCollection.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Reports no converter classes; the date conversion here uses the Converters instance held in
  // __dateConverter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Inserts every LinkRef in one transaction and returns their row ids in input order. A failure
  // on any item rolls back all of them.
  @Override
  public Object insertAll(final List<? extends LinkRef> items, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() {
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfLinkRef.insertAndReturnIdsList(items);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns the count of rows whose id and link both matched the entity, or 0 when none did.
  @Override
  public Object update(final LinkRef entity, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          final Integer _result = __updateAdapterOfLinkRef.handle(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Runs the update for every item in a single transaction and returns the summed count of matched
  // rows. One failure rolls back the whole batch.
  @Override
  public Object updateAll(final List<? extends LinkRef> items, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          final Integer _result = __updateAdapterOfLinkRef.handleMultiple(items);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

}
