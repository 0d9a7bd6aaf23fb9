/*
 * Carries two navigation arguments, a bookmark id and a link, and rebuilds them from a Bundle.
 * fromBundle reads each key in turn and throws IllegalArgumentException when a key is absent or
 * the link is stored as null, so a returned instance always holds both values.
 */
package bookmarks

import android.os.Bundle
import androidx.navigation.NavArgs

data class BookmarkViewPagerFragmentArgs(
    val bookmarkId: Long,
    val link: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BookmarkViewPagerFragmentArgs {
            // Sets the class loader before any read, so the bundle's values unparcel with this
            // class's loader.
            bundle.setClassLoader(BookmarkViewPagerFragmentArgs::class.java.classLoader)
            val __bookmarkId : Long
            if (bundle.containsKey("bookmarkId")) {
                __bookmarkId = bundle.getLong("bookmarkId")
            } else {
                throw IllegalArgumentException("Required argument \"bookmarkId\" is missing and does not have an android:defaultValue")
            }
            val __link : String?
            if (bundle.containsKey("link")) {
                __link = bundle.getString("link")
                if (__link == null) {
                    throw IllegalArgumentException("Argument \"link\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"link\" is missing and does not have an android:defaultValue")
            }
            return BookmarkViewPagerFragmentArgs(__bookmarkId, __link)
        }
    }
}
