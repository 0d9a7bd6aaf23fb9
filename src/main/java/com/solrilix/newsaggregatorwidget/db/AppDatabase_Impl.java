/*
 * Defines the four tables Feed, GroupTable, Item and Widgets, checks an opened file against that
 * schema, and hands out lazily created DAO objects. The helper built in f wires an anonymous
 * callback into the SQLite configuration. In that callback, a creates the tables and the master
 * row, b drops them, d stores the open handle, and g compares each table's actual shape with the
 * expected one. Both DAO getters use double-checked locking on this object, so each DAO is built
 * at most once per database instance.
 */
package com.solrilix.newsaggregatorwidget.db;

import androidx.room.g_2;
import androidx.room.l_2;
import androidx.room.s.f_2;

import com.solrilix.newsaggregatorwidget.db.dao.GroupDao;
import com.solrilix.newsaggregatorwidget.db.dao.GroupDao_Impl;
import com.solrilix.newsaggregatorwidget.db.dao.WidgetDao;
import com.solrilix.newsaggregatorwidget.db.dao.WidgetDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached GroupDao created by getGroupDao; volatile so the unlocked null check sees a fully
   * constructed object.
   */
  private volatile GroupDao groupDao;

  private volatile WidgetDao widgetDao;

  @Override
  protected g_2 e() {
    // Both maps stay empty, so only the four table names listed below are passed to g_2, with no
    // shadow tables or views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g_2(this, _shadowTablesMap, _viewTables, "Feed","GroupTable","Item","Widgets");
  }

  @Override
  protected g.t.a.c f(androidx.room.a configuration) {
    // The anonymous callback holds every schema-specific step; the two strings after it are passed
    // to l_2 along with it.
    final l_2 _openCallback = new l_2(configuration, new l_2.a(16) {
      @Override
      public void a(g.t.a.b _db) {
        // Feed, GroupTable and Widgets get autoincrement _id keys, while Item is keyed by link, so
        // two items with the same link cannot both be stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Feed` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `enable` INTEGER NOT NULL, `pubDate` INTEGER, `position` INTEGER, `groupIds` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GroupTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `position` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Item` (`feedId` INTEGER NOT NULL, `title` TEXT NOT NULL, `link` TEXT NOT NULL, `description` TEXT, `author` TEXT, `category` TEXT, `comments` TEXT, `enclosure` TEXT, `localEnclosure` TEXT, `itemPubDate` INTEGER NOT NULL, `source` TEXT, `mediaLink` TEXT, PRIMARY KEY(`link`))");
        // Unique index: within one feedId, no two items may share a title, even when their links
        // differ.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Item_feedId_title` ON `Item` (`feedId`, `title`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Widgets` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appWidgetId` INTEGER NOT NULL, `currentFeedId` INTEGER NOT NULL, `isFeedId` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps a single row; the hash written here is the
        // same string given to l_2 as the first argument after the callback.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '59e98f06be0e5deedae1b43a0c375e47')");
      }

      @Override
      public void b(g.t.a.b _db) {
        // Drops all four tables, then calls b on each element of g_4.
        _db.execSQL("DROP TABLE IF EXISTS `Feed`");
        _db.execSQL("DROP TABLE IF EXISTS `GroupTable`");
        _db.execSQL("DROP TABLE IF EXISTS `Item`");
        _db.execSQL("DROP TABLE IF EXISTS `Widgets`");
        // This null check guards the loops here and in c and d, since g_4 may be unset.
        if (g_4 != null) {
          for (int _i = 0, _size = g_4.size(); _i < _size; _i++) {
            g_4.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(g.t.a.b _db) {
        if (g_4 != null) {
          for (int _i = 0, _size = g_4.size(); _i < _size; _i++) {
            g_4.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(g.t.a.b _db) {
        // The handle is stored in a_4 first; m and then each g_4 element's c receive the same
        // handle.
        a_4 = _db;
        m(_db);
        if (g_4 != null) {
          for (int _i = 0, _size = g_4.size(); _i < _size; _i++) {
            g_4.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(g.t.a.b _db) {
      }

      @Override
      public void f(g.t.a.b _db) {
        // Hands the handle to androidx.room.s.c.a; e above does nothing.
        androidx.room.s.c.a(_db);
      }

      @Override
      protected l_2.b g(g.t.a.b _db) {
        // Tables are checked one at a time, and the method returns at the first mismatch, so a
        // failure report names only one table even if several differ. Each expected column mirrors
        // the CREATE statement in a: the boolean is true exactly for the NOT NULL columns, and the
        // number after it is 1 only on the primary key.
        final HashMap<String, f_2.a> _columnsFeed = new HashMap<String, f_2.a>(7);
        _columnsFeed.put("_id", new f_2.a("_id", "INTEGER", true, 1, null, 1));
        _columnsFeed.put("name", new f_2.a("name", "TEXT", true, 0, null, 1));
        _columnsFeed.put("url", new f_2.a("url", "TEXT", true, 0, null, 1));
        _columnsFeed.put("enable", new f_2.a("enable", "INTEGER", true, 0, null, 1));
        _columnsFeed.put("pubDate", new f_2.a("pubDate", "INTEGER", false, 0, null, 1));
        _columnsFeed.put("position", new f_2.a("position", "INTEGER", false, 0, null, 1));
        _columnsFeed.put("groupIds", new f_2.a("groupIds", "INTEGER", false, 0, null, 1));
        final HashSet<f_2.b> _foreignKeysFeed = new HashSet<f_2.b>(0);
        final HashSet<f_2.d> _indicesFeed = new HashSet<f_2.d>(0);
        final f_2 _infoFeed = new f_2("Feed", _columnsFeed, _foreignKeysFeed, _indicesFeed);
        // Reads the table's current shape from the opened file; the Expected and Found text built
        // from both goes into the failure result.
        final f_2 _existingFeed = f_2.a(_db, "Feed");
        if (!_infoFeed.equals(_existingFeed)) {
          return new l_2.b(false, "Feed(com.solrilix.newsaggregatorwidget.db.entity.FeedTable).\n"
                  + " Expected:\n" + _infoFeed + "\n"
                  + " Found:\n" + _existingFeed);
        }
        final HashMap<String, f_2.a> _columnsGroupTable = new HashMap<String, f_2.a>(3);
        _columnsGroupTable.put("_id", new f_2.a("_id", "INTEGER", true, 1, null, 1));
        _columnsGroupTable.put("name", new f_2.a("name", "TEXT", false, 0, null, 1));
        _columnsGroupTable.put("position", new f_2.a("position", "INTEGER", false, 0, null, 1));
        final HashSet<f_2.b> _foreignKeysGroupTable = new HashSet<f_2.b>(0);
        final HashSet<f_2.d> _indicesGroupTable = new HashSet<f_2.d>(0);
        final f_2 _infoGroupTable = new f_2("GroupTable", _columnsGroupTable, _foreignKeysGroupTable, _indicesGroupTable);
        final f_2 _existingGroupTable = f_2.a(_db, "GroupTable");
        if (!_infoGroupTable.equals(_existingGroupTable)) {
          return new l_2.b(false, "GroupTable(com.solrilix.newsaggregatorwidget.db.entity.GroupTable).\n"
                  + " Expected:\n" + _infoGroupTable + "\n"
                  + " Found:\n" + _existingGroupTable);
        }
        // Item is the only table whose expected description carries an index, the unique one on
        // feedId and title created in a.
        final HashMap<String, f_2.a> _columnsItem = new HashMap<String, f_2.a>(12);
        _columnsItem.put("feedId", new f_2.a("feedId", "INTEGER", true, 0, null, 1));
        _columnsItem.put("title", new f_2.a("title", "TEXT", true, 0, null, 1));
        // link is marked as the key (1), matching PRIMARY KEY(`link`); feedId has 0 and is not
        // part of the key.
        _columnsItem.put("link", new f_2.a("link", "TEXT", true, 1, null, 1));
        _columnsItem.put("description", new f_2.a("description", "TEXT", false, 0, null, 1));
        _columnsItem.put("author", new f_2.a("author", "TEXT", false, 0, null, 1));
        _columnsItem.put("category", new f_2.a("category", "TEXT", false, 0, null, 1));
        _columnsItem.put("comments", new f_2.a("comments", "TEXT", false, 0, null, 1));
        _columnsItem.put("enclosure", new f_2.a("enclosure", "TEXT", false, 0, null, 1));
        _columnsItem.put("localEnclosure", new f_2.a("localEnclosure", "TEXT", false, 0, null, 1));
        _columnsItem.put("itemPubDate", new f_2.a("itemPubDate", "INTEGER", true, 0, null, 1));
        _columnsItem.put("source", new f_2.a("source", "TEXT", false, 0, null, 1));
        _columnsItem.put("mediaLink", new f_2.a("mediaLink", "TEXT", false, 0, null, 1));
        final HashSet<f_2.b> _foreignKeysItem = new HashSet<f_2.b>(0);
        final HashSet<f_2.d> _indicesItem = new HashSet<f_2.d>(1);
        _indicesItem.add(new f_2.d("index_Item_feedId_title", true, Arrays.asList("feedId", "title")));
        final f_2 _infoItem = new f_2("Item", _columnsItem, _foreignKeysItem, _indicesItem);
        final f_2 _existingItem = f_2.a(_db, "Item");
        if (!_infoItem.equals(_existingItem)) {
          return new l_2.b(false, "Item(com.solrilix.newsaggregatorwidget.db.entity.ItemEntity).\n"
                  + " Expected:\n" + _infoItem + "\n"
                  + " Found:\n" + _existingItem);
        }
        final HashMap<String, f_2.a> _columnsWidgets = new HashMap<String, f_2.a>(4);
        _columnsWidgets.put("_id", new f_2.a("_id", "INTEGER", true, 1, null, 1));
        _columnsWidgets.put("appWidgetId", new f_2.a("appWidgetId", "INTEGER", true, 0, null, 1));
        _columnsWidgets.put("currentFeedId", new f_2.a("currentFeedId", "INTEGER", true, 0, null, 1));
        _columnsWidgets.put("isFeedId", new f_2.a("isFeedId", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b> _foreignKeysWidgets = new HashSet<f_2.b>(0);
        final HashSet<f_2.d> _indicesWidgets = new HashSet<f_2.d>(0);
        final f_2 _infoWidgets = new f_2("Widgets", _columnsWidgets, _foreignKeysWidgets, _indicesWidgets);
        final f_2 _existingWidgets = f_2.a(_db, "Widgets");
        if (!_infoWidgets.equals(_existingWidgets)) {
          return new l_2.b(false, "Widgets(com.solrilix.newsaggregatorwidget.db.entity.WidgetTable).\n"
                  + " Expected:\n" + _infoWidgets + "\n"
                  + " Found:\n" + _existingWidgets);
        }
        // Reached only when all four tables matched their expected descriptions.
        return new l_2.b(true, null);
      }
    }, "59e98f06be0e5deedae1b43a0c375e47", "ec2b02625b749df9396a82ccf1d683ec");
    // The helper configuration is built from the passed configuration's b and c fields plus the
    // open callback, and configuration.a then creates the helper from it.
    final g.t.a.c.b.a _sqliteConfigBuilder = g.t.a.c.b.a(configuration.b);
    _sqliteConfigBuilder.c(configuration.c);
    _sqliteConfigBuilder.b(_openCallback);
    final g.t.a.c.b _sqliteConfig = _sqliteConfigBuilder.a();
    final g.t.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  /**
   * The first check skips the lock once the DAO exists. The second check inside synchronized(this)
   * stops two threads that both saw null from each creating a GroupDao_Impl.
   */
  @Override
  public GroupDao getGroupDao() {
    if (groupDao != null) {
      return groupDao;
    } else {
      synchronized(this) {
        if(groupDao == null) {
          groupDao = new GroupDao_Impl(this);
        }
        return groupDao;
      }
    }
  }

  /**
   * Same double-checked pattern as getGroupDao, with its own field but the same lock on this
   * database object.
   */
  @Override
  public WidgetDao getWidgetDao() {
    if (widgetDao != null) {
      return widgetDao;
    } else {
      synchronized(this) {
        if(widgetDao == null) {
          widgetDao = new WidgetDao_Impl(this);
        }
        return widgetDao;
      }
    }
  }
}
