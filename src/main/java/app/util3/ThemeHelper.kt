/*
 * Picks the black or default app theme for an activity from a stored flag. setTheme takes effect
 * only if called before the activity inflates its views.
 */
package app.util3

import androidx.appcompat.app.AppCompatActivity
import app.context.PrefsStore
import com.solrilix.newsaggregatorwidget.R

fun applyTheme(activity: AppCompatActivity, prefs: PrefsStore) {
  // "dark_theme" is read through isWifiOnly (see AllNewsPreferencesImpl).
  if (prefs.isWifiOnly())
    activity.setTheme(R.style.AppTheme_Black)
  else
    activity.setTheme(R.style.AppTheme)
}
