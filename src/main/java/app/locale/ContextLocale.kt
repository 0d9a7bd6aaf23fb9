package app.locale

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * A context whose resources follow the app's current default locale, which the language setting
 * updates; texts read from it come in the language the user picked.
 */
fun Context.localized(): Context {
    val configuration = Configuration(resources.configuration)
    configuration.setLocale(Locale.getDefault())
    return createConfigurationContext(configuration)
}
