/*
 * Registers the low-importance notification channel for the voice notification, taking its name
 * and description from string resources.
 */
package domain.model

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.solrilix.newsaggregatorwidget.R

object VoiceNotificationChannel {
    private const val CHANEL_ID = "voice_channel"

    fun createVoiceChannel(context: Context) {
        // Notification channels exist only from Android O onward; on older versions this does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.resources.getString(R.string.background_mode)
            val description = context.resources.getString(R.string.enable_background_mode_summary)
            // Low importance lets the notification appear without making a sound.
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(CHANEL_ID, name, importance).apply {
                this.description = description
            }
            // Creating a channel whose id already exists only updates its name and description, so
            // repeated calls are harmless.
            NotificationManagerCompat.from(context).createNotificationChannel(channel)
        }
    }
}
