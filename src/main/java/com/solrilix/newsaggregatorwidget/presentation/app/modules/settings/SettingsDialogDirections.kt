/*
 * Builds the three navigation actions the settings dialog can take: to a radio dialog, a seek bar
 * dialog and a reset dialog. Each action is a data class whose fixed action id names its target
 * and whose arguments getter copies the fields into a Bundle under string keys. Callers create
 * them through the companion functions, which return plain NavDirections.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solrilix.newsaggregatorwidget.R

class SettingsDialogDirections private constructor() {
  /**
   * Data class equality compares the two arrays by reference, so new arrays with equal contents
   * make unequal directions.
   */
  data class ToRadioDialog(
    public val entries: Array<String>,
    public val entriesValue: Array<String>,
    public val key: String,
    public val selected: String,
    public val title: String
  ) : NavDirections {
    override public val actionId: Int = R.id.toRadioDialog

    override public val arguments: Bundle
      get() {
        // A new Bundle is built on every read of arguments, so changing one does not affect later
        // reads.
        val result = Bundle()
        
        // Key order does not matter, since each value is read back by its key; renaming a key
        // hides the value from a reader that uses the old name.
        result.putString("selected", this.selected)
        
        result.putStringArray("entries", this.entries)
        
        result.putStringArray("entriesValue", this.entriesValue)
        
        result.putString("title", this.title)
        
        result.putString("key", this.key)
        
        return result
      }
  }

  data class ToSeekBarDialog(
    public val min: Float,
    public val max: Float,
    public val title: String,
    public val key: String,
    public val `value`: Float = 0.0f,
    public val isNeedPercent: Boolean = false
  ) : NavDirections {
    override public val actionId: Int = R.id.toSeekBarDialog

    override public val arguments: Bundle
      get() {
        val result = Bundle()
        
        // With the defaults, value is 0.0f and isNeedPercent is false.
        result.putFloat("value", this.value)
        
        result.putFloat("min", this.min)
        
        result.putFloat("max", this.max)
        
        result.putString("title", this.title)
        
        result.putString("key", this.key)
        
        result.putBoolean("isNeedPercent", this.isNeedPercent)
        
        return result
      }
  }

  data class ToResetDisplayWidgetSettingsDialog(
    public val title: String,
    public val summary: String,
    public val key: String,
    public val applyButtonText: String
  ) : NavDirections {
    override public val actionId: Int = R.id.toResetDisplayWidgetSettingsDialog

    override public val arguments: Bundle
      get() {
        val result = Bundle()
        
        result.putString("title", this.title)
        
        result.putString("summary", this.summary)
        
        result.putString("key", this.key)
        
        result.putString("applyButtonText", this.applyButtonText)
        
        return result
      }
  }

  companion object {
    public fun toRadioDialog(
      entries: Array<String>,
      entriesValue: Array<String>,
      key: String,
      selected: String,
      title: String
    ): NavDirections = ToRadioDialog(entries, entriesValue, key, selected, title)

    /**
     * Callers may leave out value and isNeedPercent, which take the same defaults as the class.
     */
    public fun toSeekBarDialog(
      min: Float,
      max: Float,
      title: String,
      key: String,
      `value`: Float = 0.0f,
      isNeedPercent: Boolean = false
    ): NavDirections = ToSeekBarDialog(min, max, title, key, value, isNeedPercent)

    public fun toResetDisplayWidgetSettingsDialog(
      title: String,
      summary: String,
      key: String,
      applyButtonText: String
    ): NavDirections = ToResetDisplayWidgetSettingsDialog(title, summary, key, applyButtonText)
  }
}
