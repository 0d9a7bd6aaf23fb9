package app.util3

import android.content.Context

/**
 * This context with its resources in the app's current language.
 */
fun Context.localizedContext(): Context = ContextUtils.getContext(this)
