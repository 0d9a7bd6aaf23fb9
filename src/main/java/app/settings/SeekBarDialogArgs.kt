/*
 * Bundles the parameters of a seek-bar settings dialog: min and max, a starting value, a title, a
 * preference key and a percent flag. Parser.fromBundle reads value first and defaults it to 0f
 * when absent, then requires min, max, title and key, and finally reads isNeedPercent with a false
 * default. fromBundle does not relate value to min and max; with min 10f, max 20f and value
 * omitted, the result holds value 0f.
 */
package app.settings

import android.os.Bundle
import androidx.navigation.NavArgs

data class SeekBarDialogArgs(
  val min: Float,
  val max: Float,
  val title: String,
  val key: String,
  val `value`: Float,
  val isNeedPercent: Boolean
) : NavArgs {
  companion object Parser {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SeekBarDialogArgs {
      bundle.setClassLoader(SeekBarDialogArgs::class.java.classLoader)
      val __value : Float
      if (bundle.containsKey("value")) {
        // A float has no null case, so presence is the only check; getFloat returns 0f if the key
        // holds a value of another type.
        __value = bundle.getFloat("value")
      } else {
        __value = 0f
      }
      val __min : Float
      if (bundle.containsKey("min")) {
        __min = bundle.getFloat("min")
      } else {
        throw IllegalArgumentException("Required argument \"min\" is missing and does not have an android:defaultValue")
      }
      val __max : Float
      if (bundle.containsKey("max")) {
        __max = bundle.getFloat("max")
      } else {
        throw IllegalArgumentException("Required argument \"max\" is missing and does not have an android:defaultValue")
      }
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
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
      val __isNeedPercent : Boolean
      if (bundle.containsKey("isNeedPercent")) {
        __isNeedPercent = bundle.getBoolean("isNeedPercent")
      } else {
        __isNeedPercent = false
      }
      return SeekBarDialogArgs(__min,__max,__title,__key,__value,__isNeedPercent)
    }
  }
}
