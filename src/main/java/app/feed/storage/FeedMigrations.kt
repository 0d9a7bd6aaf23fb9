/*
 * Defines the Room schema migrations, one per version step from 4 to 23, for Room to apply to an
 * older SupportSQLiteDatabase. Columns are added with ALTER TABLE, guarded by hasColumn, which
 * reads a table's header. Changes to constraints or column types use a rebuild instead: rename the
 * table to a _temp name, create the new table, copy rows with INSERT OR IGNORE … SELECT DISTINCT,
 * then drop the temp table. Rows that break the new UNIQUE or NOT NULL rules are dropped during
 * the copy. The steps share no Kotlin state; each one expects the schema left by the step before
 * it.
 */
package app.feed.storage

import android.database.Cursor
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import java.util.Date

/**
 * Adds the column only when it is absent, because SQLite's ADD COLUMN fails if the column already
 * exists; existing feeds read 0.
 */
val migration4To5 = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        if (!hasColumn(database, "Feed", "position"))
            database.execSQL("alter table Feed add column position integer default 0")


    }

}

/**
 * Adds groupId to Feed and isFeedId to Widgets, and removes GroupTable with any rows it held;
 * existing feeds get groupId 0 and existing widgets get isFeedId 1.
 */
val migration5To6 = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {

        if (!hasColumn(database, "Feed", "groupId"))
            database.execSQL("alter table Feed add column groupId integer default 0 ")

        if (!hasColumn(database, "Feed", "position"))
            database.execSQL("alter table Feed add column position integer default 0 ")

        // IF EXISTS lets this run whether or not GroupTable was ever created.
        database.execSQL("DROP TABLE IF EXISTS GroupTable")


        if (!hasColumn(database, "Widgets", "isFeedId"))
            database.execSQL("alter table Widgets add column isFeedId  integer default 1 ")

    }

}

/**
 * Repeats every step of the 5-to-6 step; the hasColumn checks and IF EXISTS turn those repeats
 * into no-ops on a database that already has the columns.
 */
val migration6To7 = object : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        if (!hasColumn(database, "Feed", "groupId"))
            database.execSQL("alter table Feed add column groupId integer default 0 ")

        if (!hasColumn(database, "Feed", "position"))
            database.execSQL("alter table Feed add column position integer default 0 ")

        database.execSQL("DROP TABLE IF EXISTS GroupTable")


        if (!hasColumn(database, "Widgets", "isFeedId"))
            database.execSQL("alter table Widgets add column isFeedId  integer default 1 ")


        // Keeps one row per link, the one with the highest rowid; for example, rows with the same
        // link at rowids 4, 9 and 12 leave only 12. This must run before the unique index is
        // created, because creating it fails while duplicates remain.
        database.execSQL("DELETE from Item  where rowid not in (select max(rowid) from Item group by link) ")
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS unique_link on Item (link )")
    }
}

/**
 * Same deduplication and index as at the end of the 6-to-7 step; IF NOT EXISTS skips the index
 * when it is already there.
 */
val migration7To8 = object : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DELETE from Item where rowid not in (select max(rowid) from Item group by link );")
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS unique_link on Item (link )")

    }
}

val migration8To9 = object : Migration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {

    }
}

val migration9To10 = object : Migration(9, 10) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Deletes items whose pubDate is 0 or later than now in whole seconds. Date().time is in
        // milliseconds, so integer division turns 12,345,678 ms into 12,345 s. The cutoff is
        // computed once, when the SQL string is built.
        database.execSQL("DELETE from Item WHERE pubDate == 0 OR pubDate  > ${Date().time / 1000}")
    }
}


val migration10To11 = object : Migration(10, 11) {
    override fun migrate(database: SupportSQLiteDatabase) {

        // Rebuilds Item because SQLite's ALTER TABLE cannot add the UNIQUE and NOT NULL
        // constraints; the old table is renamed aside so its rows can be copied into the new one.
        database.execSQL("ALTER TABLE Item RENAME TO Item_temp")
        database.execSQL("create table Item (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "feedId integer NOT NULL, " +
                "title string NOT NULL, " +
                "link string UNIQUE NOT NULL, " +
                "description string, " +
                "author string, " +
                "category string, " +
                "comments string, " +
                "enclosure string, " +
                "localEnclosure string, " +
                "pubDate integer NOT NULL, " +
                "source integer, " +
                "mediaLink string)"
        )

        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS unique_link on Item (link)")
        // OR IGNORE skips any row that breaks the new rules, such as a second row with an existing
        // link or a row with a null title or pubDate, instead of aborting the migration. _id is
        // copied, so surviving items keep their ids, and mediaLink stays null.
        database.execSQL(
            "INSERT OR IGNORE INTO Item( " +
                    "_id , " +
                    "feedId, " +
                    "title, " +
                    "link , " +
                    "description, " +
                    "author, " +
                    "category," +
                    "comments, " +
                    "enclosure, " +
                    "localEnclosure, " +
                    "pubDate, " +
                    "source)" +
                    " SELECT DISTINCT _id, " +
                    "feedId, " +
                    "title, " +
                    "link , " +
                    "description, " +
                    "author, " +
                    "category, " +
                    "comments, " +
                    "enclosure, " +
                    "localEnclosure, " +
                    "pubDate, " +
                    "source " +
                    "FROM  Item_temp"
        )

        // Dropping the renamed table also removes the indexes that moved to it with the rename.
        database.execSQL("DROP TABLE Item_temp")
    }
}

val migration11To12 = object : Migration(11, 12) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try{
            // Runs the rebuild inside its own transaction: if any statement throws, endTransaction
            // in the finally block rolls back the rename, create and copy, because
            // setTransactionSuccessful is never reached.
            database.beginTransaction()
            database.execSQL("ALTER TABLE Item RENAME TO Item_temp")
            database.execSQL("create table Item (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "feedId integer NOT NULL, " +
                    "title string NOT NULL, " +
                    "link string UNIQUE NOT NULL, " +
                    "description string, " +
                    "author string, " +
                    "category string, " +
                    "comments string, " +
                    "enclosure string, " +
                    "localEnclosure string, " +
                    "pubDate integer NOT NULL, " +
                    "source integer, " +
                    "mediaLink string)"
            )

            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS unique_link on Item (link)")
            // Adds a unique rule on feedId plus title. During the copy, a row that repeats an
            // earlier row's feedId and title is skipped, just as a repeated link is.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS unique_feedId_title on Item( feedId,title)")
            database.execSQL(
                "INSERT OR IGNORE INTO Item( " +
                        "_id, " +
                        "feedId, " +
                        "title, " +
                        "link , " +
                        "description, " +
                        "author, " +
                        "category, " +
                        "comments, " +
                        "enclosure, " +
                        "localEnclosure, " +
                        "pubDate, " +
                        "source)" +
                        " SELECT DISTINCT _id, " +
                        "feedId, " +
                        "title, " +
                        "link , " +
                        "description, " +
                        "author, " +
                        "category, " +
                        "comments, " +
                        "enclosure, " +
                        "localEnclosure, " +
                        "pubDate, " +
                        "source " +
                        "FROM  Item_temp"
            )

            database.execSQL("DROP TABLE Item_temp")
            database.setTransactionSuccessful()
        }finally {
            database.endTransaction()
        }
    }
}

val migration12To13 = object : Migration(12, 13) {
    override fun migrate(database: SupportSQLiteDatabase) {
        if (!hasColumn(database, "Item", "mediaLink"))
            // The column is added with no declared type, which SQLite accepts; existing rows read
            // NULL.
            database.execSQL("alter table Item add column mediaLink ")
    }
}


val migration13To14 = object : Migration(13, 14) {
    override fun migrate(database: SupportSQLiteDatabase) {

        // Rebuilds Feed, Item and Widgets one after another with the same rename, create, copy and
        // drop sequence. Each rebuild uses its own _temp table name, so the three do not collide.
        database.execSQL("ALTER TABLE Feed RENAME TO Feed_temp")
        database.execSQL("create table Feed (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `enable` INTEGER NOT NULL, `pubDate` INTEGER, `position` INTEGER, `groupIds` INTEGER)")
        // _id is in the copy list, so copied feeds keep their ids. The SELECT reads groupIds
        // when Feed_temp has it, and groupId otherwise.
        val groupColumn = if (hasColumn(database, "Feed_temp", "groupIds")) "groupIds" else "groupId"
        database.execSQL(
            "INSERT OR IGNORE INTO Feed( " +
                    "_id, " +
                    "name, " +
                    "url, " +
                    "enable, " +
                    "pubDate , " +
                    "position, " +
                    "groupIds)" +
                    " SELECT DISTINCT " +
                    "_id, " +
                    "name, " +
                    "url, " +
                    "enable, " +
                    "pubDate , " +
                    "position, " +
                    "$groupColumn " +
                    "FROM  Feed_temp"
        )
        database.execSQL("DROP TABLE Feed_temp")



        // Replaces GroupTable with an empty table, so no group rows survive this step.
        database.execSQL("DROP TABLE IF EXISTS GroupTable")
        database.execSQL("create table GroupTable (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `position` INTEGER)")

        database.execSQL("ALTER TABLE Item RENAME TO Item_temp")
        // source changes from integer to TEXT here, and the index names follow Room's
        // index_<table>_<columns> pattern.
        database.execSQL("create table Item (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feedId` INTEGER NOT NULL, `title` TEXT NOT NULL, `link` TEXT NOT NULL, `description` TEXT, `author` TEXT, `category` TEXT, `comments` TEXT, `enclosure` TEXT, `localEnclosure` TEXT, `pubDate` INTEGER NOT NULL, `source` TEXT, `mediaLink` TEXT)")
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Item_link` ON `Item` (`link`)")
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Item_feedId_title` ON `Item` (`feedId`, `title`)")
        // Unlike the earlier Item copies, this one carries mediaLink over.
        database.execSQL(
            "INSERT OR IGNORE INTO Item( " +
                    "_id, " +
                    "feedId, " +
                    "title, " +
                    "link , " +
                    "description, " +
                    "author, " +
                    "category, " +
                    "comments, " +
                    "enclosure, " +
                    "localEnclosure, " +
                    "pubDate, " +
                    "source, " +
                    "mediaLink) " +
                    "SELECT DISTINCT " +
                    "_id, " +
                    "feedId, " +
                    "title, " +
                    "link , " +
                    "description, " +
                    "author, " +
                    "category, " +
                    "comments, " +
                    "enclosure, " +
                    "localEnclosure, " +
                    "pubDate, " +
                    "source, " +
                    "mediaLink " +
                    "FROM  Item_temp"
        )

        database.execSQL("DROP TABLE Item_temp")
        
        
        database.execSQL("ALTER TABLE Widgets RENAME TO Widgets_temp")
        // isFeedId becomes NOT NULL, so OR IGNORE skips any widget row whose isFeedId is null
        // during the copy.
        database.execSQL("create table Widgets (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appWidgetId` INTEGER NOT NULL, `currentFeedId` INTEGER NOT NULL, `isFeedId` INTEGER NOT NULL)")
        database.execSQL(
            "INSERT OR IGNORE INTO Widgets( " +
                    "_id, " +
                    "appWidgetId, " +
                    "currentFeedId, " +
                    "isFeedId) " +
                    "SELECT DISTINCT " +
                    "_id, " +
                    "appWidgetId, " +
                    "currentFeedId, " +
                    "isFeedId " +
                    "FROM  Widgets_temp"
        )

        database.execSQL("DROP TABLE Widgets_temp")

    }


}


val migration14To15 = object :Migration(14,15){
    override fun migrate(database: SupportSQLiteDatabase) {
       // Discards every stored item instead of copying it. The new Item uses link as its primary
       // key and names the date column itemPubDate, and no old rows are carried over.
       database.execSQL("DROP TABLE IF EXISTS Item")
       database.execSQL("CREATE TABLE Item (`link` TEXT NOT NULL, `feedId` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `author` TEXT, `category` TEXT, `comments` TEXT, `enclosure` TEXT, `localEnclosure` TEXT, `itemPubDate` INTEGER NOT NULL, `source` TEXT, `mediaLink` TEXT, PRIMARY KEY(`link`))")

    }


}

val migration15To16 = object :Migration(15,16){
    override fun migrate(database: SupportSQLiteDatabase) {
        // Rebuilds Item only to add the unique feedId-plus-title index; OR IGNORE drops any row
        // whose link, or whose feedId and title, repeat an earlier row's.
        database.execSQL("ALTER TABLE Item RENAME TO Item_temp")
        database.execSQL("CREATE TABLE Item (`link` TEXT NOT NULL, `feedId` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `author` TEXT, `category` TEXT, `comments` TEXT, `enclosure` TEXT, `localEnclosure` TEXT, `itemPubDate` INTEGER NOT NULL, `source` TEXT, `mediaLink` TEXT, PRIMARY KEY(`link`))")
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Item_feedId_title` ON `Item` (`feedId`, `title`)")

        database.execSQL(
            "INSERT OR IGNORE INTO Item( " +
                    "link, " +
                    "feedId, " +
                    "title, " +
                    "description, " +
                    "author, " +
                    "category, " +
                    "comments, " +
                    "enclosure, " +
                    "localEnclosure, " +
                    "itemPubDate, " +
                    "source, " +
                    "mediaLink) " +
                    "SELECT DISTINCT " +
                    "link, " +
                    "feedId, " +
                    "title, " +
                    "description, " +
                    "author, " +
                    "category, " +
                    "comments, " +
                    "enclosure, " +
                    "localEnclosure, " +
                    "itemPubDate, " +
                    "source, " +
                    "mediaLink " +
                    "FROM  Item_temp"
        )

        database.execSQL("DROP TABLE Item_temp")

    }
}

val migration16To17 = object : Migration(16,17){
    override fun migrate(database: SupportSQLiteDatabase) {
        // The column is nullable with a NULL default, so existing feeds have no value until one is
        // set.
        database.execSQL("ALTER TABLE Feed ADD COLUMN `lastUpdatedAt` INTEGER DEFAULT NULL")
    }
}

val migration17To18 = object :Migration(17,18){
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS Bookmark (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL)")
        database.execSQL("CREATE UNIQUE INDEX `index_Bookmark_title` ON `Bookmark` (title)")
        // Seeds the bookmarks with id 1 titled General; later autoincrement ids come after it.
        database.execSQL("INSERT INTO Bookmark (id, title) VALUES(1, 'General')")
        // Each row links a bookmark id to an item link. The composite key stops the same link from
        // being stored twice under one bookmark, and deleting a bookmark cascades to its rows.
        database.execSQL("CREATE TABLE IF NOT EXISTS BookmarkAndNews (`id` INTEGER NOT NULL, `link` TEXT NOT NULL, PRIMARY KEY(`id`, `link`), FOREIGN KEY(`id`) REFERENCES `Bookmark`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
    }
}

val migration18To19 = object : Migration(18,19){
    override fun migrate(database: SupportSQLiteDatabase) {
        // The category text itself is the primary key, so each category is stored once.
        database.execSQL("CREATE TABLE Category(`category` TEXT NOT NULL, PRIMARY KEY (`category`)) ")

    }
}


val migration19To20 = object : Migration(19,20){
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing bookmarks get position -1; SQLite needs a non-null default to add a NOT NULL
        // column.
        database.execSQL("ALTER TABLE Bookmark ADD COLUMN `position` INTEGER NOT NULL DEFAULT -1")
    }

}


val migration20To21 = object : Migration(20,21){
    override fun migrate(database: SupportSQLiteDatabase) {

        // ITEM and Item name the same table, because SQLite table names ignore case. Each counter
        // is added only when absent, with default 0 to satisfy NOT NULL.
        if(!hasColumn(database,"Item", "likes"))
            database.execSQL("ALTER TABLE ITEM ADD COLUMN `likes` INTEGER NOT NULL DEFAULT 0")

        if(!hasColumn(database,"Item", "views"))
            database.execSQL("ALTER TABLE ITEM ADD COLUMN `views` INTEGER NOT NULL DEFAULT 0")

        if(!hasColumn(database,"Item", "dislikes"))
            database.execSQL("ALTER TABLE ITEM ADD COLUMN `dislikes` INTEGER NOT NULL DEFAULT 0")

        // IF NOT EXISTS leaves any existing table untouched.
        database.execSQL("CREATE TABLE IF NOT EXISTS UserRate (`url` TEXT PRIMARY KEY NOT NULL, `isLiked` INTEGER NOT NULL DEFAULT 0, `isDisliked` INTEGER NOT NULL DEFAULT 0)")
        database.execSQL("CREATE TABLE IF NOT EXISTS ViewedNews (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL)")
        database.execSQL("CREATE TABLE IF NOT EXISTS RateLocalNews (`url` TEXT PRIMARY KEY NOT NULL, `isLikeSet` INTEGER DEFAULT 0, `isDislikeSet` INTEGER DEFAULT 0)")
    }

}

val migration21To22 = object : Migration(21, 22){
    override fun migrate(database: SupportSQLiteDatabase) {
        // Rebuilds ViewedNews keyed by url instead of by an autoincrement id.
        database.execSQL("ALTER TABLE ViewedNews RENAME TO ViewedNews_temp")
        database.execSQL("CREATE TABLE ViewedNews" +
                " (url TEXT PRIMARY KEY NOT NULL, " +
                "isSend INTEGER NOT NULL DEFAULT 0)"
        )
        // Only url is copied, so repeated views of one url collapse into a single row and every
        // row starts with isSend 0.
        database.execSQL(
            "INSERT OR IGNORE INTO ViewedNews " +
                    "(url) SELECT DISTINCT url " +
                    "FROM ViewedNews_temp"
        )

        database.execSQL("DROP TABLE ViewedNews_temp")

    }
}

val migration22To23 = object : Migration(22, 23){
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE ViewedNews RENAME TO ViewedNews_temp")
        // Adds a foreign key to Item.link, which has been Item's primary key since the 14-to-15
        // step. When SQLite enforces foreign keys, deleting an item also deletes its viewed
        // record.
        database.execSQL("CREATE TABLE ViewedNews" +
                " (url TEXT PRIMARY KEY NOT NULL, " +
                "isSend INTEGER NOT NULL DEFAULT 0, " +
                "FOREIGN KEY (`url`) REFERENCES `Item` (`link`) ON UPDATE NO ACTION ON DELETE CASCADE)"
        )
        // isSend resets to 0 for every copied row, because only url is carried over.
        database.execSQL(
            "INSERT OR IGNORE INTO ViewedNews " +
                    "(url) SELECT DISTINCT url " +
                    "FROM ViewedNews_temp"
        )

        database.execSQL("DROP TABLE ViewedNews_temp")

    }

}

// Reads only the table header; a failing query counts as a missing column.
private fun hasColumn(
    database: SupportSQLiteDatabase,
    tableName: String,
    columnName: String
): Boolean {
    var cursor: Cursor? = null
    return try {
        // LIMIT 0 fetches no rows, but the cursor still exposes the table's column names;
        // getColumnIndex returns -1 when the name is absent.
        cursor = database.query("SELECT * FROM $tableName LIMIT 0")
        cursor.getColumnIndex(columnName) != -1
    } catch (e: Exception) {
        false
    } finally {
        // cursor stays null when query throws, so closing is skipped in that case.
        cursor?.let {
            if (!it.isClosed) {
                it.close()
            }
        }
    }
}
