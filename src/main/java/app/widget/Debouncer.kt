/*
 * Runs only the most recently scheduled block after delayMillis and drops any earlier block still
 * waiting. Blocks are posted on a Handler bound to the Looper of the thread that first calls
 * handler, and cancel removes the pending one.
 */
package app.widget

import android.os.Handler
import android.os.Looper

class Debouncer(private val delayMillis: Long = 300L) {

    private var pendingRunnable: Runnable? = null
    /**
     * Null when that thread has no Looper, and schedule then posts nothing.
     */
    private val mainHandler: Handler? by lazy {
        val looper = Looper.myLooper()
        if (looper != null) Handler(looper) else null
    }
    fun handler(): Handler? = mainHandler

    fun schedule(block: () -> Unit) {
        pendingRunnable?.let { handler()?.removeCallbacks(it) }
        handler()?.let { h ->
            val r = Runnable { block() }
            pendingRunnable = r
            h.postDelayed(r, delayMillis)
        }
    }

    fun cancel() {
        pendingRunnable?.let { handler()?.removeCallbacks(it) }
        pendingRunnable = null
    }
}
