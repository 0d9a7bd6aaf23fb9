package rating

import com.google.android.play.core.splitinstall.SplitInstallManager

/**
 * Process-wide holder of the split-install manager, set at start-up when the installed languages
 * are to be checked again.
 */
class RatingManager private constructor() {

    var manager: SplitInstallManager? = null
        private set

    fun init(manager: SplitInstallManager) {
        this.manager = manager
    }

    companion object {
        val instance = RatingManager()
    }
}
