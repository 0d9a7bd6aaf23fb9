/*
 * Holds an id and title passed as navigation arguments and rebuilds them from a Bundle, using
 * defaults when a key is missing.
 */
package bookmarks2

import android.os.Bundle
import androidx.navigation.NavArgs

data class AddBookmarkDialogFragmentArgs(
    val id: Long = 0,
    val title: String = ""
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddBookmarkDialogFragmentArgs {
            bundle.classLoader = AddBookmarkDialogFragmentArgs::class.java.classLoader
            // A present "title" key holding null throws, while an absent key gives the empty
            // default.
            return AddBookmarkDialogFragmentArgs(
                if (bundle.containsKey("id")) bundle.getLong("id") else 0,
                if (bundle.containsKey("title")) bundle.getString("title")
                    ?: throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.") else ""
            )
        }
    }
}
