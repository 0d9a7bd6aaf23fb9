/*
 * Holds the four string arguments that a question-style settings dialog is opened with, as a
 * NavArgs value for androidx Navigation. The companion Parser rebuilds it from a Bundle by reading
 * title, summary, key and applyButtonText in that order. Every one is required, so parsing stops
 * at the first key that is absent or holds null and throws IllegalArgumentException naming that
 * argument.
 */
package app.settings

import android.os.Bundle
import androidx.navigation.NavArgs

data class QuestionSettingsDialogArgs(
  val title: String,
  val summary: String,
  val key: String,
  val applyButtonText: String
) : NavArgs {
  companion object Parser {
    @JvmStatic
    fun fromBundle(bundle: Bundle): QuestionSettingsDialogArgs {
      // Points the bundle at this class's loader before any read, so any unparcelling done by the
      // reads below uses the app's class loader.
      bundle.setClassLoader(QuestionSettingsDialogArgs::class.java.classLoader)
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        // containsKey alone is not enough, because a key stored with a null value passes it and
        // getString then returns null, which cannot go into the non-null property.
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __summary : String?
      if (bundle.containsKey("summary")) {
        __summary = bundle.getString("summary")
        if (__summary == null) {
          throw IllegalArgumentException("Argument \"summary\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"summary\" is missing and does not have an android:defaultValue")
      }
      val __key : String?
      if (bundle.containsKey("key")) {
        __key = bundle.getString("key")
        if (__key == null) {
          throw IllegalArgumentException("Argument \"key\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"key\" is missing and does not have an android:defaultValue")
      }
      val __applyButtonText : String?
      if (bundle.containsKey("applyButtonText")) {
        __applyButtonText = bundle.getString("applyButtonText")
        if (__applyButtonText == null) {
          throw IllegalArgumentException("Argument \"applyButtonText\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"applyButtonText\" is missing and does not have an android:defaultValue")
      }
      return QuestionSettingsDialogArgs(__title,__summary,__key,__applyButtonText)
    }
  }
}
