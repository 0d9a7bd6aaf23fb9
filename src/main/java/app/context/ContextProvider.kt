/*
 * Adapts the held Context to Kotpref's ContextProvider interface, returning that same Context
 * whenever an application context is requested.
 */
package app.context

import android.content.Context
import com.chibatching.kotpref.ContextProvider as ContextHolder

class ContextProvider(val context: Context) : ContextHolder {
    override fun getApplicationContext(): Context {
        return context
    }
}
