/*
 * Carries what a radio-choice settings dialog needs: two string arrays, entries and entriesValue,
 * plus a title, a preference key and the selected value. Parser.fromBundle reads title, key and
 * selected first; each may be absent and then becomes an empty string, but a key present with null
 * still throws. The two arrays are read last and are required, so a bundle lacking either fails
 * with IllegalArgumentException even after the optional strings were read.
 */
package app.settings

import android.os.Bundle
import androidx.navigation.NavArgs

data class RadioDialogArgs(
  val entries: Array<String>,
  val entriesValue: Array<String>,
  val title: String,
  val key: String,
  val selected: String
) : NavArgs {
  companion object Parser {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RadioDialogArgs {
      bundle.setClassLoader(RadioDialogArgs::class.java.classLoader)
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        // Absent means an empty string here, not an error, so an omitted title cannot be told
        // apart from an explicitly empty one.
        __title = ""
      }
      val __key : String?
      if (bundle.containsKey("key")) {
        __key = bundle.getString("key")
        if (__key == null) {
          throw IllegalArgumentException("Argument \"key\" is marked as non-null but was passed a null value.")
        }
      } else {
        __key = ""
      }
      val __selected : String?
      if (bundle.containsKey("selected")) {
        __selected = bundle.getString("selected")
        if (__selected == null) {
          throw IllegalArgumentException("Argument \"selected\" is marked as non-null but was passed a null value.")
        }
      } else {
        __selected = ""
      }
      val __entries : Array<String>?
      if (bundle.containsKey("entries")) {
        // getStringArray gives null when the key maps to null or to a value of another type, and
        // both cases end in the throw below.
        __entries = bundle.getStringArray("entries")
        if (__entries == null) {
          throw IllegalArgumentException("Argument \"entries\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"entries\" is missing and does not have an android:defaultValue")
      }
      val __entriesValue : Array<String>?
      if (bundle.containsKey("entriesValue")) {
        __entriesValue = bundle.getStringArray("entriesValue")
        if (__entriesValue == null) {
          throw IllegalArgumentException("Argument \"entriesValue\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"entriesValue\" is missing and does not have an android:defaultValue")
      }
      return RadioDialogArgs(__entries,__entriesValue,__title,__key,__selected)
    }
  }
}
