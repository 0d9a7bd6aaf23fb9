/*
 * Picks the notification's background, text colour and control icons from one flag read from
 * PrefsStore when the object is built. Each value is resolved lazily on first access and then
 * kept, so later preference changes are not seen by the same instance.
 */
package domain.model

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import app.context.PrefsStore
import com.solrilix.newsaggregatorwidget.R

class NotificationResources(
    private val context: Context,
    private val prefs: PrefsStore
) {
    /**
     * Read once from isWifiOnly(): true selects the dark drawables and white text, false the light
     * drawables and black text.
     */
    val isDarkMode = prefs.isWifiOnly()

    val backgroundRes: Int by lazy {
        if (isDarkMode) R.drawable.dark_notification_background else R.drawable.light_notification_background
    }

    val textColor: Int by lazy {
        if (isDarkMode) resolveColor(R.color.white) else resolveColor(R.color.black)
    }

    val playIconRes: Int by lazy {
        if (isDarkMode) R.drawable.ic_play_notification_white else R.drawable.ic_play_notification
    }

    val stopIconRes: Int by lazy {
        if (isDarkMode) R.drawable.ic_stop_notification_white else R.drawable.ic_stop_notification
    }

    val backIconRes: Int by lazy {
        if (isDarkMode) R.drawable.ic_back_notification_white else R.drawable.ic_back_notification
    }

    val forwardIconRes: Int by lazy {
        if (isDarkMode) R.drawable.ic_forward_notification_white else R.drawable.ic_forward_notification
    }

    /**
     * Turns a colour resource id into its ARGB value; passing a null theme means no theme
     * attributes are applied.
     */
    private fun resolveColor(color: Int): Int {
        return ResourcesCompat.getColor(context.resources, color, null)
    }
}
