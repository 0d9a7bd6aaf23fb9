/*
 * Reads the bookmark details screen's two arguments, an id and a title, out of a navigation Bundle
 * into an immutable NavArgs value.
 */
package app.bookmarks

import android.os.Bundle
import androidx.navigation.NavArgs

data class BookmarkDetailsFragmentArgs(
    val bookmarkId: Long,
    val bookmarkTitle: String
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): BookmarkDetailsFragmentArgs {
            // Set before reading so the Bundle unparcels with this app's class loader.
            bundle.setClassLoader(BookmarkDetailsFragmentArgs::class.java.getClassLoader())
            val __bookmarkId: Long
            // No defaults exist: a missing key throws rather than yielding zero.
            if (bundle.containsKey("bookmarkId")) {
                __bookmarkId = bundle.getLong("bookmarkId")
            } else {
                throw IllegalArgumentException("Required argument \"bookmarkId\" is missing and does not have an android:defaultValue")
            }
            val __bookmarkTitle: String?
            if (bundle.containsKey("bookmarkTitle")) {
                __bookmarkTitle = bundle.getString("bookmarkTitle")
                // A key present with a null value is rejected too, since the title is non-null.
                if (__bookmarkTitle == null) {
                    throw IllegalArgumentException("Argument \"bookmarkTitle\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"bookmarkTitle\" is missing and does not have an android:defaultValue")
            }
            return BookmarkDetailsFragmentArgs(__bookmarkId, __bookmarkTitle)
        }
    }
}
