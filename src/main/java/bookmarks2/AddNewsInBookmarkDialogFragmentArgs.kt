/*
 * Holds one link string passed as a navigation argument and rebuilds it from a Bundle, using an
 * empty string when the key is absent.
 */
package bookmarks2

import android.os.Bundle
import androidx.navigation.NavArgs

data class AddNewsInBookmarkDialogFragmentArgs(
    val link: String = ""
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddNewsInBookmarkDialogFragmentArgs {
            bundle.classLoader = AddNewsInBookmarkDialogFragmentArgs::class.java.classLoader
            // A "link" key mapped to null throws instead of falling back to the default.
            return AddNewsInBookmarkDialogFragmentArgs(
                if (bundle.containsKey("link")) bundle.getString("link")
                    ?: throw IllegalArgumentException("Argument \"link\" is marked as non-null but was passed a null value.") else ""
            )
        }
    }
}
