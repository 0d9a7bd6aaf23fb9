package app.context

import android.content.Context
import app.platform.ContextHolder

/**
 * Hands out the same Context it was constructed with on every call.
 */
class ContextProvider(val context: Context) : ContextHolder {
    override fun getAppContext(): Context {
        return context
    }
}
