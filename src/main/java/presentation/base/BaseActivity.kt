package presentation.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.context.PrefsStore
import app.util3.applyTheme
import org.koin.android.ext.android.get

/**
 * Base of the app's activities (all but BillActivity, which keeps its own transparent theme).
 * Subclasses inflate their own binding in onCreate.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The chosen theme must be set before any view is inflated.
        applyTheme(this, get<PrefsStore>())
        super.onCreate(savedInstanceState)
    }

    /**
     * Called by an activity once its launch intent has been handled. The base has nothing more
     * to set up.
     */
    protected open fun initAll() {
    }
}
