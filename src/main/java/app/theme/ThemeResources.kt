/*
 * Looks up widget drawables, colors and text sizes from SettingsStore, picking light or dark
 * variants based on whether the stored title equals "0". Every value except themeMode is lazy, so
 * it is read from the store once on first access, and later preference changes need a new
 * instance. When the store returns null, colors fall back to resource colors resolved through
 * ResourcesCompat.
 */
package app.theme

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import app.repository.SettingsStore
import com.solrilix.newsaggregatorwidget.R

class ThemeResources(
    private val context: Context,
    private val preferences: SettingsStore
) {

    /**
     * Read on every access, unlike the lazy members, which keep whatever value it had at their
     * first access.
     */
    val themeMode: String
        get() = preferences.title

    val transparentBackground: Int by lazy {
        if (themeMode == "0") {
            R.drawable.transparent_background_white
        } else {
            R.drawable.transparent_background
        }
    }

    val baseFontSize: Float by lazy { preferences.widgetFontSize }
    val titleFontSize: Float by lazy { preferences.brightness }
    val metaFontSize: Float by lazy { preferences.volume }

    val titleColor: Int by lazy {
        preferences.widgetHeight ?: resolveColor(R.color.white)
    }

    val bodyColor: Int by lazy {
        // subtitleColor is declared further down, and lazy delegation lets it be used here before
        // that point.
        preferences.pageSize ?: subtitleColor
    }

    val accentColor: Int by lazy {
        preferences.badgeCount ?: subtitleColor
    }

    val textSize: Float by lazy { preferences.speed }

    val textColor: Int by lazy {
        resolveColor(if (themeMode == "0") R.color.black else R.color.white)
    }

    val dividerDrawable: Int by lazy {
        if (themeMode == "0") R.drawable.list_divider_white else R.drawable.list_divider
    }

    val volumeOnIcon: Int by lazy { R.drawable.volume_on }

    val volumeOffIcon: Int by lazy {
        if (themeMode == "0") R.drawable.volume_off_light else R.drawable.volume_off_dark
    }

    val ttsBackground: Int by lazy {
        if (themeMode == "0") R.drawable.tts_background_second_color else R.drawable.tts_background_light
    }

    // Grows small text sizes by 20 and shrinks sizes of 50 and above by 20.
    val expandedTextSize: Float by lazy {
        // For example, a textSize of 30 gives 50 and a textSize of 60 gives 40.
        textSize + sign(textSize < 50f) * 20
    }

    val subtitleColor: Int by lazy {
        resolveColor(if (themeMode == "0") R.color.black else R.color.white)
    }

    private fun resolveColor(id: Int): Int =
        ResourcesCompat.getColor(context.resources, id, null)

    private fun sign(enabled: Boolean): Int = if (enabled) 1 else -1

    companion object
}
