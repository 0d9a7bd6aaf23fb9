/*
 * Keeps widget and app settings in SharedPreferences behind SettingsStore. Each getter reads one
 * key, and each setter writes one key, except setDarkMode and setCacheKey, which each write three.
 * Construction first converts values stored in their old types to floats, and only then starts
 * forwarding changed keys into changedKeys. Nullable integer settings store -1 as their "no value"
 * marker.
 */
package app.repository

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import androidx.core.content.edit
import androidx.core.content.res.ResourcesCompat
import com.solrilix.newsaggregatorwidget.R
import java.util.Date
import kotlin.math.min
import kotlinx.coroutines.flow.MutableSharedFlow

class WidgetSettingsStore(
    private val preferences: SharedPreferences,
    private val context: Context
) : SettingsStore {

    // Emits the key of every changed preference
    private val changedKeys = MutableSharedFlow<String>(extraBufferCapacity = 1)

    /**
     * The migration runs before the listener is registered, so its rewrites of stored values are
     * not emitted as changes.
     */
    init {
        migrateLegacyPreferences()
        preferences.registerOnSharedPreferenceChangeListener { _, key ->
            if (key != null) {
                // tryEmit never suspends. With no collector the key is discarded. With a slow
                // collector, one key waits in the buffer and any further key is dropped until it
                // is taken.
                changedKeys.tryEmit(key)
            }
        }
    }

    override fun getWidgetHeight(): Int? {
        // -1 means "no value", both when the key is absent and when setWidgetHeight(null) stored
        // it.
        val height = preferences.getInt("widget_font_color", -1)
        return if (height == -1) null else height
    }

    override fun setWidgetHeight(value: Int?) {
        preferences.edit { putInt("widget_font_color", value ?: -1) }
    }

    override fun getWidgetColumns(): Int {
        return preferences.getInt("meta_app_font_color", Color.BLACK)
    }

    override fun setWidgetColumns(value: Int) {
        preferences.edit { putInt("meta_app_font_color", value) }
    }

    override fun getTitle(): String {
        return preferences.getString("theme_widget", "1") ?: "1"
    }

    override fun setTitle(value: String) {
        preferences.edit { putString("theme_widget", value) }
    }

    override fun getCacheTime(): Long {
        // Defaults to 60,000 ms, which is one minute.
        return preferences.getLong("meta_locked_period", (1000 * 60).toLong())
    }

    override fun setLastSync(value: Long) {
        preferences.edit { putLong("meta_locked_time", value) }
    }

    override fun getMaxItems(): Int {
        return preferences.getInt("detail_font_color", Color.BLACK)
    }

    override fun setMaxItems(value: Int) {
        preferences.edit { putInt("detail_font_color", value) }
    }

    override fun getFontScale(): Float {
        return preferences.getFloat("meta_app_font_size", 14.0f)
    }

    override fun setFontScale(value: Float) {
        preferences.edit { putFloat("widget_transparency", value) }
    }

    override fun isDarkMode(): Boolean {
        // True only while the current time is before the value under meta_locked_time, which
        // setLastSync writes. With nothing stored the bound is 0, the epoch, so the result is
        // false.
        return Date().time < Date(preferences.getLong("meta_locked_time", 0)).time
    }

    override fun setDarkMode(value: Boolean) {
        // The same opaque white or black ARGB int goes into all three colour keys within one edit.
        val color: Int = if (value) Color.WHITE else Color.BLACK
        preferences.edit {
            putInt("detail_font_color", color).putInt("meta_app_font_color", color)
                .putInt("title_app_font_color", color)
        }
    }

    override fun getCornerRadius(): Float {
        return preferences.getFloat("title_app_font_size", 14.0f)
    }

    override fun setCornerRadius(value: Float) {
        preferences.edit { putFloat("title_font_size", value) }
    }

    override fun getRefreshMinutes(): Int {
        return preferences.getInt("title_app_font_color", Color.BLACK)
    }

    override fun setRefreshMinutes(value: Int) {
        preferences.edit { putInt("title_app_font_color", value) }
    }

    override fun getDefaultFeed(): String {
        return preferences.getString("action_on_click", "1") ?: "1"
    }

    override fun setDefaultFeed(value: String) {
        preferences.edit { putString("update_timeout", value) }
    }

    override fun isNotificationsEnabled(): Boolean {
        return preferences.getBoolean(IS_NEED_TO_CHANGE_ADS_SERVICE, true)
    }

    override fun setNotifications(value: Boolean) {
        preferences.edit { putBoolean("notification", value) }
    }

    override fun getBadgeCount(): Int? {
        // The default Color.WHITE is the int -1 (0xFFFFFFFF), the same as the unset marker. So an
        // absent key, a stored null and a stored opaque white all return null.
        val count: Int = preferences.getInt("meta_font_color", Color.WHITE)
        return if (count == -1) null else count
    }

    override fun setBadgeCount(value: Int?) {
        preferences.edit { putInt("meta_font_color", value ?: -1) }
    }

    override fun getWidgetFontSize(): Float {
        return preferences.getFloat("widget_font_size", 14.0f)
    }

    override fun setSpeed(value: Float) {
        preferences.edit { putFloat("widget_font_size", value) }
    }

    override fun isShowImages(): Boolean {
        return preferences.getBoolean(IS_SHOWING_INTERSTITIAL_ADS, false)
    }

    override fun setShowImages(value: Boolean) {
        preferences.edit { putBoolean(IS_NEED_TO_CHANGE_ADS_SERVICE, value) }
    }

    override fun getVolume(): Float {
        return preferences.getFloat("meta_font_size", 14.0f)
    }

    override fun setVolume(value: Float) {
        preferences.edit { putFloat("meta_font_size", value) }
    }

    override fun setFeedUrl(service: String) {
        preferences.edit { putString(ADS_SERVICE, service) }
    }

    override fun getAspectRatio(): Float {
        return preferences.getFloat("detail_font_size", 14.0f)
    }

    override fun getPageSize(): Int? {
        // As in getBadgeCount, the Color.WHITE default equals -1, so an absent key also yields
        // null.
        val size: Int = preferences.getInt("title_font_color", Color.WHITE)
        return if (size == -1) null else size
    }

    override fun setPageSize(value: Int?) {
        preferences.edit { putInt("title_font_color", value ?: -1) }
    }

    override fun getFeedUrl(): String? {
        return preferences.getString(ADS_SERVICE, null)
    }

    override fun setPadding(value: Float) {
        preferences.edit { putFloat("detail_font_size", value) }
    }

    override fun getBrightness(): Float {
        return preferences.getFloat("title_font_size", 14.0f)
    }

    override fun setBrightness(value: Float) {
        preferences.edit { putFloat("meta_app_font_size", value) }
    }

    override fun setLineSpacing(value: Float) {
        preferences.edit { putFloat("title_app_font_size", value) }
    }

    /** Reads the key setLineSpacing writes. */
    override fun getLineSpacing(): Float {
        return preferences.getFloat("title_app_font_size", 14.0f)
    }

    /** The widget's transparency, 20 to 100; getSpeed reads the same key. */
    override fun getOpacity(): Float {
        return preferences.getFloat("widget_transparency", 75.0f)
    }

    override fun setOpacity(transparency: Float) {
        preferences.edit { putFloat("widget_transparency", transparency) }
    }

    /** Start-up passes the widget theme here; it sets the font colours as setCacheKey does. */
    override fun setTextColor(color: String) {
        setCacheKey(color)
    }

    override fun getSpeed(): Float {
        return preferences.getFloat("widget_transparency", 75.0f)
    }

    override fun getAccentColor(): String {
        return preferences.getString("update_timeout", "60") ?: "60"
    }

    override fun setAccentColor(value: String) {
        preferences.edit { putString("action_on_click", value) }
    }

    override fun setCacheTime(value: Long) {
        // Caps the period at 7,200,000 ms (120 minutes) with no lower bound. For example,
        // 10,800,000 is stored as 7,200,000, while 0 or a negative value is stored unchanged.
        val intervalMillis = min(value, (1000 * 60 * 120).toLong())
        preferences.edit { putLong("meta_locked_period", intervalMillis) }
    }

    override fun isVibrate(): Boolean {
        return preferences.getBoolean("notification", true)
    }

    override fun setVibrate(value: Boolean) {
        preferences.edit { putBoolean(IS_SHOWING_INTERSTITIAL_ADS, value) }
    }

    override fun setCacheKey(theme: String) {
        // Only the exact string "1" selects white; every other theme string selects black.
        val intColor: Int = if ("1" == theme) {
            resolveColor(R.color.white)
        } else {
            resolveColor(R.color.black)
        }

        // The two font-colour keys follow the theme, while widget_font_color is always set to the
        // resource white.
        preferences.edit {
            putInt("title_font_color", intColor)
                .putInt("meta_font_color", intColor)
                .putInt("widget_font_color", resolveColor(R.color.white))
        }
    }

    private fun migrateLegacyPreferences() {
        // isLegacy defaults to true, so this runs on the first construction. On a fresh install,
        // every read below returns null or -1, and only the flag is written.
        if (preferences.getBoolean("isLegacy", true)) {
            // Values are read in their old types: an Int here and Strings below. Once they are
            // stored as floats, these reads would throw ClassCastException, so the flag is written
            // in the same edit as the conversions.
            val tempColor: Int? = preferences.getInt("widget_transparency", -1)
            val insets: Int? = if (tempColor == -1) null else tempColor
            val elevation: String? = preferences.getString("title_app_font_size", null)
            val lineSpacing: String? = preferences.getString("meta_app_font_size", null)
            val padding: String? = preferences.getString("detail_font_size", null)
            val speed: String? = preferences.getString("widget_font_size", null)
            val radius: String? = preferences.getString("title_font_size", null)
            val volume: String? = preferences.getString("meta_font_size", null)
            val editor: SharedPreferences.Editor = preferences.edit()
            // Each value that is present is removed and put back under the same key as a Float;
            // absent values are left untouched.
            insets?.let {
                editor.remove("widget_transparency").putFloat(
                    "widget_transparency",
                    it.toFloat()
                )
            }
            // toFloat throws NumberFormatException on a string that is not a number. That stops
            // the migration before apply, so nothing is saved, the flag stays true and the next
            // construction tries again.
            elevation?.let {
                editor.remove("title_app_font_size").putFloat(
                    "title_app_font_size",
                    it.toFloat()
                )
            }
            lineSpacing?.let {
                editor.remove("meta_app_font_size").putFloat(
                    "meta_app_font_size",
                    it.toFloat()
                )
            }
            padding?.let {
                editor.remove("detail_font_size").putFloat(
                    "detail_font_size",
                    it.toFloat()
                )
            }
            speed?.let {
                editor.remove("widget_font_size").putFloat(
                    "widget_font_size",
                    it.toFloat()
                )
            }
            radius?.let { editor.remove("title_font_size").putFloat("title_font_size", it.toFloat()) }
            volume?.let { editor.remove("meta_font_size").putFloat("meta_font_size", it.toFloat()) }
            editor.putBoolean("isLegacy", false)
            // apply updates the in-memory values at once and writes to disk in the background, so
            // the getters see the floats immediately.
            editor.apply()
        }
    }

    /**
     * Resolves a colour resource id to an ARGB int. Passing null as the theme takes the resource
     * value without theme attributes.
     */
    private fun resolveColor(color: Int): Int {
        return ResourcesCompat.getColor(context.resources, color, null)
    }

    companion object {
        /**
         * ADS_SERVICE backs getFeedUrl and setFeedUrl. IS_SHOWING_INTERSTITIAL_ADS is read by
         * isShowImages and written by setVibrate. IS_NEED_TO_CHANGE_ADS_SERVICE is read by
         * isNotificationsEnabled and written by setShowImages.
         */
        const val ADS_SERVICE: String = "adsService"
        const val IS_SHOWING_INTERSTITIAL_ADS: String = "isShowingInterstitialAds"
        const val IS_NEED_TO_CHANGE_ADS_SERVICE: String = "is_need_to_change_ads_service"
    }
}
