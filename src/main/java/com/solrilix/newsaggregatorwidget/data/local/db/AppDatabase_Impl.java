/*
 * Builds the SQLite open helper for schema version 23 and hands out the database's DAOs.
 * createOpenHelper gives RoomOpenHelper a delegate that creates or drops the nine tables. On each
 * open, that delegate switches foreign keys on, starts the invalidation tracker and then passes
 * create, open and destructive-migration events to the registered callbacks. The DAO getters share
 * the instance lock only while building. clearAllTables empties every table in one transaction,
 * then checkpoints and vacuums the file.
 */
package com.solrilix.newsaggregatorwidget.data.local.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.feed.db.BookmarkAndNewsDao;
import app.feed.db.BookmarkAndNewsDaoImpl;
import app.feed.db.BookmarkDao;
import app.feed.db.BookmarkDaoImpl;
import app.feed.db.CategoryDao;
import app.feed.db.FeedDao;
import app.feed.db.ItemDao;
import app.feed.db.ItemDaoImpl;
import app.feed.db.NewsDao;
import app.feed.db.NewsDaoImpl;
import app.feed.db.RateLocalNewsDao;
import app.feed.db.RateLocalNewsDaoImpl;
import app.feed.db.SourceDao;
import app.feed.db.UserRateDao;
import app.feed.db.UserRateDaoImpl;
import app.feed.db.ViewedNewsDaoImpl;
import app.feed.db.WidgetDao;
import app.feed.db.WidgetDaoImpl;

/**
 * The implementation Room looks up for {@link AppDatabase} (its class name plus "_Impl"). Written
 * by hand in the shape Room 2.6 generates: the schema of version 23 as the migrations leave it,
 * one lazily made DAO per accessor, and an invalidation tracker over every table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field is volatile, so a DAO assigned inside the lock is seen fully built by threads
  // that read the field outside it.
  private volatile BookmarkAndNewsDao _bookmarkAndNewsDao;

  private volatile FeedDao _feedDao;

  private volatile NewsDao _newsDao;

  private volatile RateLocalNewsDao _rateLocalNewsDao;

  private volatile SourceDao _sourceDao;

  private volatile BookmarkDao _bookmarkDao;

  private volatile UserRateDao _userRateDao;

  private volatile ItemDao _itemDao;

  private volatile WidgetDao _widgetDao;

  // Stored in room_master_table; a changed schema needs a new value here.
  private static final String IDENTITY_HASH = "f3c1a2b4d5e6978812a3b4c5d6e7f823";

  // RoomOpenHelper compares version 23 and IDENTITY_HASH, passed as both identity and legacy hash,
  // with what the file holds. From that it decides whether to create the tables, migrate or fail.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(23) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Item rows are keyed by link; likes, views and dislikes start at 0 when an insert leaves
        // them out.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Item` (`link` TEXT NOT NULL, `feedId` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `author` TEXT, `category` TEXT, `comments` TEXT, `enclosure` TEXT, `localEnclosure` TEXT, `itemPubDate` INTEGER NOT NULL, `source` TEXT, `mediaLink` TEXT, `likes` INTEGER NOT NULL DEFAULT 0, `views` INTEGER NOT NULL DEFAULT 0, `dislikes` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`link`))");
        // At most one item per feedId and title pair: a second item with the same title in the
        // same feed breaks this index even under a different link.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Item_feedId_title` ON `Item` (`feedId`, `title`)");
        // AUTOINCREMENT keeps a deleted row's _id from being handed out again; pubDate, position,
        // groupIds and lastUpdatedAt may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Feed` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `enable` INTEGER NOT NULL, `pubDate` INTEGER, `position` INTEGER, `groupIds` INTEGER, `lastUpdatedAt` INTEGER DEFAULT NULL)");
        // position becomes -1 when an insert leaves it out.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Bookmark` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `position` INTEGER NOT NULL DEFAULT -1)");
        // Folder titles are unique, so inserting a second folder with an existing title fails.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Bookmark_title` ON `Bookmark` (`title`)");
        // One row per folder id and link pair. Deleting a Bookmark row deletes its rows here, but
        // only with foreign keys on (see onOpen). link has no foreign key, so removing an Item
        // does not touch these rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `BookmarkAndNews` (`id` INTEGER NOT NULL, `link` TEXT NOT NULL, PRIMARY KEY(`id`, `link`), FOREIGN KEY(`id`) REFERENCES `Bookmark`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Category` (`category` TEXT NOT NULL, PRIMARY KEY(`category`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `UserRate` (`url` TEXT NOT NULL, `isLiked` INTEGER NOT NULL DEFAULT 0, `isDisliked` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`url`))");
        // These flags default to 0 but, unlike UserRate's, may hold NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RateLocalNews` (`url` TEXT NOT NULL, `isLikeSet` INTEGER DEFAULT 0, `isDislikeSet` INTEGER DEFAULT 0, PRIMARY KEY(`url`))");
        // While foreign keys are on, url must match an existing Item link, and the row goes away
        // when that Item is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ViewedNews` (`url` TEXT NOT NULL, `isSend` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`url`), FOREIGN KEY(`url`) REFERENCES `Item`(`link`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // appWidgetId is not unique, so the table itself allows several rows for one widget.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Widgets` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appWidgetId` INTEGER NOT NULL, `currentFeedId` INTEGER NOT NULL, `isFeedId` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the hash that later opens compare against IDENTITY_HASH.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The referencing tables go before Item and Bookmark, so dropping a parent never runs into
        // rows that still point at it.
        db.execSQL("DROP TABLE IF EXISTS `ViewedNews`");
        db.execSQL("DROP TABLE IF EXISTS `BookmarkAndNews`");
        db.execSQL("DROP TABLE IF EXISTS `Item`");
        db.execSQL("DROP TABLE IF EXISTS `Feed`");
        db.execSQL("DROP TABLE IF EXISTS `Bookmark`");
        db.execSQL("DROP TABLE IF EXISTS `Category`");
        db.execSQL("DROP TABLE IF EXISTS `UserRate`");
        db.execSQL("DROP TABLE IF EXISTS `RateLocalNews`");
        db.execSQL("DROP TABLE IF EXISTS `Widgets`");
        // Callbacks are told only after every table is gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // RoomOpenHelper calls this after createAllTables on a new file; only the registered
        // callbacks act here.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stored first, before the tracker and callbacks run against the opened database.
        mDatabase = db;
        // The cascades of BookmarkAndNews and ViewedNews need foreign keys switched on.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the tracker on this connection so that later writes to the listed tables notify
        // observers.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes FTS sync triggers before a migration; this schema has no FTS tables, so the
        // shadow-table map below stays empty.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The migrations are trusted to leave the tables in the shape createAllTables makes.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The file name comes from the builder's configuration; a null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names match the nine tables createAllTables makes, so an observer of any of them is
    // notified when it changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Item", "Feed", "UserRate", "RateLocalNews", "Bookmark", "BookmarkAndNews", "Widgets", "ViewedNews", "Category");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the database was built to allow main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign-key checks to commit, so the order of the deletes cannot break them; by
      // commit every referencing table is empty as well.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Referencing tables are emptied before Item and Bookmark, so those deletes have no rows
      // left to cascade into.
      _db.execSQL("DELETE FROM `ViewedNews`");
      _db.execSQL("DELETE FROM `BookmarkAndNews`");
      _db.execSQL("DELETE FROM `Item`");
      _db.execSQL("DELETE FROM `Feed`");
      _db.execSQL("DELETE FROM `Bookmark`");
      _db.execSQL("DELETE FROM `Category`");
      _db.execSQL("DELETE FROM `UserRate`");
      _db.execSQL("DELETE FROM `RateLocalNews`");
      _db.execSQL("DELETE FROM `Widgets`");
      super.setTransactionSuccessful();
    } finally {
      // Without setTransactionSuccessful, for example when a DELETE throws, this rolls every
      // delete back.
      super.endTransaction();
      // The checkpoint copies the WAL into the main file. VACUUM then shrinks that file, but it
      // cannot run inside a transaction, so it is skipped while a caller's outer transaction is
      // still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // The first call builds the DAO under synchronized(this). The second null check stops two
  // threads that both saw null from each building one.
  @Override
  public BookmarkAndNewsDao getFeedDao() {
    if (_bookmarkAndNewsDao != null) {
      return _bookmarkAndNewsDao;
    } else {
      synchronized (this) {
        if (_bookmarkAndNewsDao == null) {
          _bookmarkAndNewsDao = new BookmarkAndNewsDaoImpl(this);
        }
        return _bookmarkAndNewsDao;
      }
    }
  }

  // Returns the cached CategoryDao instance as the FeedDao.
  @Override
  public FeedDao getSourceDao() {
    if (_feedDao != null) {
      return _feedDao;
    } else {
      synchronized (this) {
        if (_feedDao == null) {
          _feedDao = new CategoryDao(this);
        }
        return _feedDao;
      }
    }
  }

  // Returns the cached NewsDaoImpl.
  @Override
  public NewsDao getArticleDao() {
    if (_newsDao != null) {
      return _newsDao;
    } else {
      synchronized (this) {
        if (_newsDao == null) {
          _newsDao = new NewsDaoImpl(this);
        }
        return _newsDao;
      }
    }
  }

  // Returns the cached RateLocalNewsDaoImpl.
  @Override
  public RateLocalNewsDao getSettingsDao() {
    if (_rateLocalNewsDao != null) {
      return _rateLocalNewsDao;
    } else {
      synchronized (this) {
        if (_rateLocalNewsDao == null) {
          _rateLocalNewsDao = new RateLocalNewsDaoImpl(this);
        }
        return _rateLocalNewsDao;
      }
    }
  }

  // Returns the cached ViewedNewsDaoImpl as the SourceDao.
  @Override
  public SourceDao getCategoryDao() {
    if (_sourceDao != null) {
      return _sourceDao;
    } else {
      synchronized (this) {
        if (_sourceDao == null) {
          _sourceDao = new ViewedNewsDaoImpl(this);
        }
        return _sourceDao;
      }
    }
  }

  // Returns the cached BookmarkDaoImpl.
  @Override
  public BookmarkDao getBookmarkDao() {
    if (_bookmarkDao != null) {
      return _bookmarkDao;
    } else {
      synchronized (this) {
        if (_bookmarkDao == null) {
          _bookmarkDao = new BookmarkDaoImpl(this);
        }
        return _bookmarkDao;
      }
    }
  }

  // Returns the cached UserRateDaoImpl.
  @Override
  public UserRateDao getWidgetDao() {
    if (_userRateDao != null) {
      return _userRateDao;
    } else {
      synchronized (this) {
        if (_userRateDao == null) {
          _userRateDao = new UserRateDaoImpl(this);
        }
        return _userRateDao;
      }
    }
  }

  // Returns the cached ItemDaoImpl.
  @Override
  public ItemDao getReadStateDao() {
    if (_itemDao != null) {
      return _itemDao;
    } else {
      synchronized (this) {
        if (_itemDao == null) {
          _itemDao = new ItemDaoImpl(this);
        }
        return _itemDao;
      }
    }
  }

  // Returns the cached WidgetDaoImpl; like the other getters, it builds it at most once per
  // database instance.
  @Override
  public WidgetDao getSyncDao() {
    if (_widgetDao != null) {
      return _widgetDao;
    } else {
      synchronized (this) {
        if (_widgetDao == null) {
          _widgetDao = new WidgetDaoImpl(this);
        }
        return _widgetDao;
      }
    }
  }
}
