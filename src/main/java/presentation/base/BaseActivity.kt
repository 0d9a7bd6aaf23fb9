package presentation.base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's activities (all but BillActivity, which keeps its own transparent theme).
 * Subclasses inflate their own binding in onCreate.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Called by an activity once its launch intent has been handled. The base has nothing more
     * to set up.
     */
    protected open fun initAll() {
    }
}
