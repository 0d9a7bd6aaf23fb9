package com.solrilix.newsaggregatorwidget.data.local.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.feed.db.BookmarkAndNewsDao
import app.feed.db.BookmarkDao
import app.feed.db.FeedDao
import app.feed.db.ItemDao
import app.feed.db.NewsDao
import app.feed.db.RateLocalNewsDao
import app.feed.db.SourceDao
import app.feed.db.UserRateDao
import app.feed.db.WidgetDao
import app.feed.storage.FeedMigrations
import app.news.entity.NewsRef
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Single Room database for the app.
 */
@Database(
	entities = [
		FeedItem::class,
		SourceLink::class,
		UserRate::class,
		RateLocalNews::class,
		NewsRef::class,
		BookmarkLink::class,
		RatedWidget::class,
		LinkRateEntity::class
	],
    version = 23
)
abstract class AppDatabase : RoomDatabase() {

	abstract fun feedDao(): BookmarkAndNewsDao
	abstract fun sourceDao(): FeedDao
	abstract fun articleDao(): NewsDao

	abstract fun settingsDao(): RateLocalNewsDao
	abstract fun categoryDao(): SourceDao
	abstract fun bookmarkDao(): BookmarkDao
	abstract fun widgetDao(): UserRateDao
	abstract fun readStateDao(): ItemDao

	abstract fun syncDao(): WidgetDao

	/**
	 * The callback is injected lazily, so Koin must be started before the first getDatabase call.
	 */
	companion object: KoinComponent {
		@Volatile
		private var instance: AppDatabase? = null

		/** Callback resolved through Koin on first use */
		private val callback by inject<DatabaseCallback>()

		/**
		 * Migrations form a chain from version 4 up to 23, so each new schema version needs its
		 * own step added here.
		 */
		private fun buildDatabase(context: Context) =
			Room.databaseBuilder(context, AppDatabase::class.java, "Feed.db")
				.addCallback(callback)
				.addMigrations(
					FeedMigrations.migration4To5,
					FeedMigrations.migration5To6,
					FeedMigrations.migration6To7,
					FeedMigrations.migration7To8,
					FeedMigrations.migration8To9,
					FeedMigrations.migration9To10,
					FeedMigrations.migration10To11,
					FeedMigrations.migration11To12,
					FeedMigrations.migration12To13,
					FeedMigrations.migration13To14,
					FeedMigrations.migration14To15,
					FeedMigrations.migration15To16,
					FeedMigrations.migration16To17,
					FeedMigrations.migration17To18,
					FeedMigrations.migration18To19,
					FeedMigrations.migration19To20,
					FeedMigrations.migration20To21,
					FeedMigrations.migration21To22,
					FeedMigrations.migration22To23
				)
				.c()
				.build()

		/** Provides created database instance in single copy */
		fun getDatabase(context: Context) =
			instance ?: synchronized(this) {
				// The second check inside the lock stops two threads that both saw null from
				// building two databases; @Volatile makes the stored instance visible to others.
				instance ?: buildDatabase(context)
					.also { instance = it }
			}
	}
}
