package app.util3

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * The app language lives in the process default locale. Widgets and receivers build their texts
 * from a context that carries that locale.
 */
object ContextUtils {

    /** Makes [language] the default locale and applies it to the context's resources. */
    fun updateLocale(context: Context?, language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        context?.resources?.let { resources ->
            val config = Configuration(resources.configuration)
            config.setLocale(locale)
            @Suppress("DEPRECATION")
            resources.updateConfiguration(config, resources.displayMetrics)
        }
    }

    /** A context whose resources use the current default locale. */
    fun getContext(context: Context): Context {
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale.getDefault())
        return context.createConfigurationContext(config)
    }
}
