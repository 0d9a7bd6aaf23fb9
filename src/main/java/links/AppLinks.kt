package links

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Intents the menu opens: sharing the app, writing to support and the store page for buying the
 * full version.
 */
object AppLinks {
    private const val SUPPORT_EMAIL = "support@newsapp.example"
    private const val APP_PACKAGE = "com.solrilix.newsaggregatorwidget"

    /**
     * Shares the app's store link through the system chooser; does nothing without an activity.
     */
    fun shareApp(activity: Activity?) {
        activity ?: return
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$APP_PACKAGE")
        }
        activity.startActivity(Intent.createChooser(intent, null))
    }

    /**
     * A mail to support; the chooser keeps it from throwing when no mail app exists.
     */
    fun contactIntent(context: Context): Intent {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$SUPPORT_EMAIL")).apply {
            putExtra(Intent.EXTRA_SUBJECT, context.applicationInfo.loadLabel(context.packageManager).toString())
        }
        return Intent.createChooser(intent, null)
    }

    /**
     * The app's store page, where the full version is bought when in-app billing is not offered.
     */
    fun purchaseIntent(): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$APP_PACKAGE"))
}
