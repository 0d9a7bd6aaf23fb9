/*
 * Room callback that, when the database is first created, inserts a default NewsRef titled from a
 * string resource.
 */
package com.solrilix.newsaggregatorwidget.data.local.db

import android.content.Context
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.news.entity.NewsRef
import com.solrilix.newsaggregatorwidget.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DatabaseCallback(
  private val context: Context,
  private val scope: CoroutineScope
) : RoomDatabase.Callback() {

  override fun onCreate(db: SupportSQLiteDatabase) {
    super.onCreate(db)

    // Seed the default bookmark entry once the database is created
    scope.launch {
      // The insert runs later in the injected scope and gets the DAO through the singleton rather
      // than using the raw db passed in.
      val dao = AppDatabase.getInstance(context).bookmarkDao
      val ref = NewsRef(
        0,
        title = context.resources.getString(R.string.general_bookmark)
      )

      dao.insert(ref)
    }
  }

}
