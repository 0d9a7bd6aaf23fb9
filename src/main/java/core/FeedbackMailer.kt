package core

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Builds the feedback mail to support (ACTION_SENDTO with a mailto URI, in a chooser).
 */
object FeedbackMailer {
    private const val SUPPORT_EMAIL = "support@newsapp.example"

    fun createIntent(context: Context): Intent {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$SUPPORT_EMAIL")).apply {
            putExtra(Intent.EXTRA_SUBJECT, context.applicationInfo.loadLabel(context.packageManager).toString() + " report")
            putExtra(Intent.EXTRA_TEXT, "")
        }
        return Intent.createChooser(intent, "Send To...")
    }
}
