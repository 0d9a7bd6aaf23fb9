package app.keyevent

import android.view.KeyEvent
import android.view.View

/**
 * Handles back key events, and tolerant to an overlapping views, that swallow back key event.
 */
class BackKeyHandler(private val view: View) {
    interface BackPressListener {
        fun onBackPressed() : Boolean
    }

    private var listener: BackPressListener? = null

    fun onKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        // listener will be null if setListener() was not called,
        // so treat back like normal key in this case
        if (listener != null && keyCode == KeyEvent.KEYCODE_BACK) {
            // event start to track
            if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                // Only the first down is consumed and tracked; repeats fall through and return
                // false.
                val keyDispatcherState = view.keyDispatcherState

                keyDispatcherState?.startTracking(event, this)

                return true
            }

            // on up, we check tracking to make sure we processed the down
            if (event.action == KeyEvent.ACTION_UP) {
                val keyDispatcherState = view.keyDispatcherState

                // The up is marked as tracking only if the down was tracked here, so a stray or
                // canceled up never fires the listener.
                keyDispatcherState?.handleUpEvent(event)

                if (event.isTracking && !event.isCanceled) {
                    // The listener decides whether the back press is consumed.
                    return listener!!.onBackPressed()
                }
            }
        }

        return false
    }

    fun onResume() {
        requestFocusIfNeeded()
    }

    /**
     * Regaining window focus retries the request, since another window may have held focus.
     */
    fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        if (hasWindowFocus) {
            requestFocusIfNeeded()
        }
    }

    /**
     * Request focus of a view, to be able to receive key events
     */
    fun setListener(listener: BackPressListener?) {
        this.listener = listener

        requestFocusIfNeeded()
    }

    /**
     * Key events reach only the focused view. Focusable in touch mode is needed, or requestFocus
     * fails in touch mode.
     */
    fun requestFocusIfNeeded() {
        if (listener != null && this.view.hasWindowFocus()) {
            // in case of another view swallowed
            // our focus request, then request it to root view
            view.apply {
                isFocusable = true
                isFocusableInTouchMode = true
            }

            if (view.isShown) {
                view.requestFocus()
            } else if (view.hasFocus()) {
                // find outermost view to steal the focus
                val rootView = view.rootView

                if (rootView != null) {
                    // A hidden view cannot take focus, so focus moves to the root to draw it away.
                    rootView.requestFocus(View.FOCUS_UP)
                }
            }
        }
    }
}
