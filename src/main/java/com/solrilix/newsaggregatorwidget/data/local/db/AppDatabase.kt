/*
 * Declares the Room schema of nine entity classes at version 23 and exposes one shared database
 * instance. getInstance builds it once under double-checked locking, adding the Koin-provided
 * callback and the migration chain. Callers then reach tables only through the abstract DAO
 * properties, which Room implements.
 */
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
import app.feed.storage.*
import app.news.entity.Feed2
import app.news.entity.FeedEntity
import app.news.entity.FeedWidgetUpdate
import app.news.entity.LinkRating
import app.news.entity.LinkRef
import app.news.entity.NewsItem
import app.news.entity.NewsRef
import app.news.entity.RatingSnapshot
import app.news.entity.ViewedNews
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Single Room database for the app.
 */
@Database(
	entities = [
		NewsItem::class,
		FeedEntity::class,
		LinkRating::class,
		RatingSnapshot::class,
		NewsRef::class,
		LinkRef::class,
		FeedWidgetUpdate::class,
		ViewedNews::class,
		Feed2::class
	],
    version = 23
)
abstract class AppDatabase : RoomDatabase() {

	/**
	 * Room generates each of these getters, and the declared DAO type, not the property name,
	 * decides which DAO a caller receives.
	 */
	abstract val feedDao: BookmarkAndNewsDao
	abstract val sourceDao: FeedDao
	abstract val articleDao: NewsDao

	abstract val settingsDao: RateLocalNewsDao
	abstract val categoryDao: SourceDao
	abstract val bookmarkDao: BookmarkDao
	abstract val widgetDao: UserRateDao
	abstract val readStateDao: ItemDao

	abstract val syncDao: WidgetDao

	/**
	 * The callback is injected lazily, so Koin must be started before the first getInstance call.
	 */
	companion object: KoinComponent {
		/**
		 * Makes a write from one thread visible to the others, so the unlocked first check in
		 * getInstance sees an already built instance.
		 */
		@Volatile
		private var instance: AppDatabase? = null

		/** Callback resolved through Koin on first use */
		private val callback by inject<DatabaseCallback>()

		/**
		 * Each migration advances one version, chaining 4 through 23, so raising the version
		 * requires adding the matching step here. allowMainThreadQueries lets DAO calls run on the
		 * UI thread.
		 */
		private fun buildDatabase(context: Context) =
			Room.databaseBuilder(context, AppDatabase::class.java, "Feed.db")
				.addCallback(callback)
				.addMigrations(
					migration4To5,
					migration5To6,
					migration6To7,
					migration7To8,
					migration8To9,
					migration9To10,
					migration10To11,
					migration11To12,
					migration12To13,
					migration13To14,
					migration14To15,
					migration15To16,
					migration16To17,
					migration17To18,
					migration18To19,
					migration19To20,
					migration20To21,
					migration21To22,
					migration22To23
				)
				.allowMainThreadQueries()
				.build()

		/** Provides created database instance in single copy */
		fun getInstance(context: Context): AppDatabase =
			instance ?: synchronized(this) {
				// Checked again under the lock so that two threads that both pass the first null
				// check build only one database.
				instance ?: buildDatabase(context)
					.also { instance = it }
			}
	}
}
