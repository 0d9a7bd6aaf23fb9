/*
 * Builds the app's settings screen from an XML resource and wires each preference to its side
 * effects: stored flags, update scheduling, locale changes, broadcasts and widget refreshes. Setup
 * happens once in u0, which calls one setup method per preference group; those attach change
 * listeners and write the first summaries. The custom dialog preferences are routed through
 * onDisplayPreferenceDialog to matching dialog fragments, each tied back to this fragment as its
 * target. Most listeners return true so the new value is kept. Several paths end in
 * notifyWidgetsUpdated or a restart broadcast so that widgets and open screens pick up the change.
 */
package com.solrilix.newsaggregatorwidget.legacy.preferences

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.DialogFragment
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreference
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.legacy.module.utils.KotPrefStorage
import com.solrilix.newsaggregatorwidget.legacy.module.view.ClearCacheDialogFragment
import com.solrilix.newsaggregatorwidget.legacy.module.view.ClearCacheDialogPreference
import com.solrilix.newsaggregatorwidget.legacy.module.view.FontNumberPickerDialogFragment
import com.solrilix.newsaggregatorwidget.legacy.module.view.FontNumberPickerDialogPreference
import com.solrilix.newsaggregatorwidget.legacy.module.view.NumberPickerDialogFragment
import com.solrilix.newsaggregatorwidget.legacy.module.view.NumberPickerDialogPreference
import com.solrilix.newsaggregatorwidget.legacy.module.view.SeekBarDialogFragment
import com.solrilix.newsaggregatorwidget.legacy.module.view.SeekBarDialogPreference
import com.solrilix.newsaggregatorwidget.legacy.utils.LanguageStore
import com.solrilix.newsaggregatorwidget.legacy.utils.UpdateScheduler
import com.solrilix.newsaggregatorwidget.legacy.utils.config.Configuration
import com.solrilix.newsaggregatorwidget.utils.resolveStrings
import com.solrilix.newsaggregatorwidget.widget.WidgetUpdater
import com.solrilix.newsaggregatorwidget.widget.widgetProvider
import com.yariksoffice.lingver.Lingver
import java.util.Locale

class AppSettingsPreferenceFragment : PreferenceFragmentCompat()
{
	/**
	 * Each dialog type's fully qualified class name serves as its fragment tag, so each dialog
	 * type gets a distinct tag.
	 */
	private val fontNumberDialogTag = FontNumberPickerDialogFragment::class.java.name
	private val clearCacheDialogTag = ClearCacheDialogFragment::class.java.name
	private val seekBarDialogTag = SeekBarDialogFragment::class.java.name
	private val numberPickerDialogTag = NumberPickerDialogFragment::class.java.name

	override fun I0(item: MenuItem): Boolean
	{
		return when (item.itemId)
		{
			// `let` is applied without `?.`, so this branch yields true even when the fragment has
			// no activity.
			android.R.id.home -> activity?.onBackPressed().let { true }
			else -> super.I0(item)
		}
	}

	/**
	 * Sets this fragment as the dialog's target with request code 0 before passing it to b2 with
	 * L() and the tag.
	 */
	fun showDialogFragment(
		fragment: DialogFragment,
		tag: String
	)
	{
		fragment.setTargetFragment(this, 0)
		fragment.b2(L(), tag)
	}

	override fun S0()
	{
		// After the superclass step, every widget is told to reload so settings changed here reach
		// the home screen.
		super.S0()
		notifyWidgetsUpdated()
	}

	override fun onCreatePreferences(
		savedInstanceState: Bundle?,
		rootKey: String?
	)
	{
		setPreferencesFromResource(R.xml.app_settings_preference_fragment, rootKey)
	}

	/**
	 * Chooses a dialog by the preference's runtime type and builds it from the preference key. Any
	 * other preference goes to the superclass and returns early, so showDialogFragment is only
	 * reached for the four custom types.
	 */
	override fun onDisplayPreferenceDialog(preference: Preference)
	{
		val dialogFragment: DialogFragment
		val fragmentTag: String

		when (preference)
		{
			is FontNumberPickerDialogPreference ->
			{
				dialogFragment =
					FontNumberPickerDialogFragment.newInstance(preference.key)
				fragmentTag = fontNumberDialogTag
			}
			is NumberPickerDialogPreference ->
			{
				dialogFragment =
					NumberPickerDialogFragment.newInstance(preference.key)
				fragmentTag = numberPickerDialogTag
			}
			is SeekBarDialogPreference ->
			{
				dialogFragment =
					SeekBarDialogFragment.newInstance(preference.key)
				fragmentTag = seekBarDialogTag
			}
			is ClearCacheDialogPreference ->
			{
				dialogFragment =
					ClearCacheDialogFragment.newInstance(preference.key)
				fragmentTag = clearCacheDialogTag
			}
			else -> return super.onDisplayPreferenceDialog(preference)
		}

		showDialogFragment(
			dialogFragment,
			fragmentTag
		)
	}

	override fun u0(savedInstanceState: Bundle?)
	{
		super.u0(savedInstanceState)

		// Captures the screen and the default SharedPreferences once and hands them to the setup
		// helpers below.
		val preferenceScreen = this.preferenceScreen
		val sharedPreferences =
			PreferenceManager.getDefaultSharedPreferences(activity)

		val titleFontSize =
			findPreference<FontNumberPickerDialogPreference>("title_app_font_size")
		val detailFontSize =
			findPreference<FontNumberPickerDialogPreference>("detail_font_size")
		val metaAppFontSize =
			findPreference<FontNumberPickerDialogPreference>("meta_app_font_size")

		setupDownloadPreferences()
		setupUpdateTimeout(sharedPreferences)
		setupUpdateOnChangePreference()
		setupActionOnClick(sharedPreferences)
		setupLanguage()
		setupTtsPreferences(preferenceScreen)
		setupReadAllPreference()
		setupFontSizePreference(
			titleFontSize,
			"title_app_font_size",
			sharedPreferences
		)
		setupFontSizePreference(
			detailFontSize,
			"detail_font_size",
			sharedPreferences
		)
		setupFontSizePreference(
			metaAppFontSize,
			"meta_app_font_size",
			sharedPreferences
		)
		setupSearchCount()
		setupClearCache()
		setupDarkThemePreference()

		B1(true)
	}

	private fun setupDarkThemePreference()
	{
		val isDarkTheme =
			findPreference<SwitchPreference>("dark_theme")


		// Switching themes writes one color to all three font color keys, stores the flag,
		// broadcasts a restart and recreates the activity. For example, turning it on stores the
		// white resource's color for detail, meta and title text.
		isDarkTheme?.setOnPreferenceChangeListener { _, newValue ->
			val isDark = newValue as Boolean
			val preferences =
				PreferenceManager.getDefaultSharedPreferences(
					activity
				)
					.edit()
			// Dark mode picks R.color.white and light mode picks R.color.black; the id is passed
			// through g.h.e.a.d with the context.
			val fontColor = g.h.e.a.d(requireContext(), if (isDark) R.color.white else R.color.black)
			preferences
				.putInt("detail_font_color", fontColor)
				.putInt("meta_app_font_color", fontColor)
				.putInt("title_app_font_color", fontColor)
				.apply()
			KotPrefStorage.setDarkTheme(isDark)
			sendRestartActivityBroadcast()
			activity?.recreate()
			true
		}
	}

	private fun setupDownloadPreferences()
	{
		val showThumbsPreference =
			findPreference<CheckBoxPreference>("show_thumbs")
		val downloadOnMobileNetworkPreference =
			findPreference<SwitchPreference>("download_by_mobile_network")

		// Besides storing the flag, widgets are refreshed because downloading over mobile data
		// changes what they can fetch.
		downloadOnMobileNetworkPreference?.setOnPreferenceChangeListener { _, newValue ->
			KotPrefStorage.setDownloadMobileNetwork(newValue as Boolean)
			notifyWidgetsUpdated()
			true
		}

		// The download switch's x0 receives the thumbs preference's T0 result, or false when that
		// preference is absent. The thumbs listener below feeds the new value to the same call, so
		// both stay in step.
		downloadOnMobileNetworkPreference?.x0(showThumbsPreference?.T0() ?: false)

		showThumbsPreference?.setOnPreferenceChangeListener { _, newValue ->
			val isShowThumbs = newValue as Boolean
			KotPrefStorage.setShowThumbs(isShowThumbs)
			downloadOnMobileNetworkPreference?.x0(isShowThumbs)
			true
		}
	}

	private fun setupUpdateOnChangePreference()
	{
		val changeOnUpdatePreference =
			findPreference<SwitchPreference>("update_on_change")

		changeOnUpdatePreference?.setOnPreferenceChangeListener { _, newValue ->
			KotPrefStorage.setUpdateChange(newValue as Boolean)
			true
		}
	}

	private fun setupUpdateTimeout(preferences: SharedPreferences)
	{
		val timeOutPreference =
			findPreference<ListPreference>("update_timeout")

		// A non-String value returns false and the change is rejected. A String is passed to
		// UpdateScheduler and then parsed with toInt, which throws on non-numeric text.
		timeOutPreference?.setOnPreferenceChangeListener { _, newValue ->
			if (newValue is String)
			{
				UpdateScheduler.schedule(requireContext(), newValue)
				setPreferenceValueSummary(
					timeOutPreference,
					getTimeoutSummary(newValue.toInt())
				)
			} else false
		}

		timeOutPreference?.g1(
			resolveStrings(
				requireContext(),
				timeoutEntries
			)
		)

		// A missing key reads as 0. If 0 is not among timeout_values, getTimeoutSummary shows the
		// first entry.
		val timeOutPreferenceValue = preferences.getString(
			"update_timeout",
			null
		)?.toInt() ?: 0
		setPreferenceValueSummary(timeOutPreference, getTimeoutSummary(timeOutPreferenceValue))
	}

	/**
	 * The stored value is a string index into actionOnClickEntries: "0" shows the forward text and
	 * "1" the show_description text.
	 */
	private fun setupActionOnClick(preferences: SharedPreferences)
	{
		val actionClickPreference =
			findPreference<ListPreference>("action_on_click")
		actionClickPreference?.setOnPreferenceChangeListener { _, newValue ->
			setPreferenceValueSummary(
				actionClickPreference,
				getActionOnClickSummary(newValue as String)
			)
			true
		}

		actionClickPreference?.g1(
			resolveStrings(
				requireContext(),
				actionOnClickEntries
			)
		)

		// A missing value defaults to "1", the show_description entry. A stored index other than 0
		// or 1 throws when the summary is looked up.
		val preferenceDescOrDetailValue = preferences.getString(
			"action_on_click",
			null
		) ?: 1.toString()
		setPreferenceValueSummary(
			actionClickPreference,
			getActionOnClickSummary(preferenceDescOrDetailValue)
		)
	}

	private fun setupClearCache()
	{
		val clearCache =
			findPreference<ClearCacheDialogPreference>("clear_cache")

		// The listener only sends the restart broadcast and reports the click as handled.
		clearCache?.setOnPreferenceClickListener {
			sendRestartActivityBroadcast()
			true
		}
	}

	private fun setupFontSizePreference(
		preference: FontNumberPickerDialogPreference?,
		key: String,
		preferences: SharedPreferences
	)
	{
		// Formats the picked Int with "%d" in the default locale, stores it as a string under the
		// same key and shows it as the summary. For example, 18 is saved as "18".
		preference?.setOnPreferenceChangeListener { _, newValue ->
			val fontSize = String.format(
				Locale.getDefault(),
				"%d",
				newValue as Int?
			)
			PreferenceManager.getDefaultSharedPreferences(activity)
				.edit()
				.putString(key, fontSize)
				.apply()
			setPreferenceValueSummary(
				preference,
				fontSize
			)
		}

		// A missing value defaults to "14". A stored string that is not an integer throws at
		// toInt.
		val preferenceFontSizeValue = preferences.getString(key, null)?: 14.toString()
		setFormattedNumberSummary(
			preference,
			preferenceFontSizeValue.toInt()
		)
	}

	private fun setupReadAllPreference()
	{
		val readAllPreference =
			findPreference<SwitchPreference>("read_all")
		// The new value is ignored; any change just makes the widgets reload.
		readAllPreference?.setOnPreferenceChangeListener { _, _ ->
			notifyWidgetsUpdated()
			true
		}
	}

	private fun setupLanguage()
	{
		val langSettingPreference =
			findPreference<ListPreference>("language")

		langSettingPreference?.g1(
			resolveStrings(
				requireContext(),
				languageEntries
			)
		)

		if (langSettingPreference != null)
		{
			// Lingver's current locale is lowercased and normalized, so "en_US" becomes "en_us"
			// and then "en" before it is passed to h1.
			val systemLocaleTag = Lingver.getInstance()
				.getLocale()
				.toString()
				.lowercase(Locale.getDefault())
				.normalizeLocaleTag()

			langSettingPreference.h1(systemLocaleTag)
		}
		// The result of c1 goes to J0, the same call setPreferenceSummary uses for summaries.
		langSettingPreference?.J0(langSettingPreference.c1())

		// A language change saves it, sends an explicit WIDGET_LANGUAGE_UPDATE broadcast to
		// widgetProvider, broadcasts a restart, sets Lingver's locale from the raw value and
		// recreates the activity.
		langSettingPreference?.setOnPreferenceChangeListener { _, newValue ->
			LanguageStore.saveLanguage(activity?.applicationContext, newValue.toString())

			val intent = Intent(activity, widgetProvider::class.java)
			intent.action = "com.solrilix.newsaggregatorwidget.WIDGET_LANGUAGE_UPDATE"
			activity?.sendBroadcast(intent)

			sendRestartActivityBroadcast()
			Lingver.getInstance()
				.setLocale(requireContext(), Locale(newValue.toString()))

			activity?.recreate()
			true
		}
	}

	/**
	 * Only these three tags are shortened; anything else, such as "de_de", is returned unchanged.
	 */
	private fun String.normalizeLocaleTag(): String = when (this)
	{
		"ru_ru" -> "ru"
		"fr_fr" -> "fr"
		"en_us" -> "en"
		else -> this
	}

	private fun setupSearchCount()
	{
		val searchCountPreference =
			findPreference<NumberPickerDialogPreference>("search_count")

		// The summary shows the current numeric value and is replaced with each new value on
		// change.
		searchCountPreference?.J0(searchCountPreference.value.toString())

		searchCountPreference?.setOnPreferenceChangeListener { _, newValue ->
			searchCountPreference?.J0(newValue.toString())
			true
		}
	}

	/**
	 * newValue must be a non-null Int, because the cast throws otherwise. Returns
	 * setPreferenceValueSummary's result, which is true.
	 */
	private fun setFormattedNumberSummary(
		preference: Preference?,
		newValue: Any?
	): Boolean
	{
		val summary = String.format(
			Locale.getDefault(),
			"%d",
			newValue as Int
		)
		return setPreferenceValueSummary(preference, summary)
	}

	private fun setupTtsPreferences(screen: PreferenceScreen)
	{
		val ttsCategory =
			findPreference<PreferenceCategory>("tts_preference")
		val ttsEnabled =
			findPreference<SwitchPreference>("tts_on_off")
		// On SDK levels up to M, the TTS category is passed to c1 on the screen.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) screen.c1(ttsCategory)
		if (ttsEnabled != null)
		{
			// The switch gets the tts_on or tts_off string to match the current Configuration
			// flag, and U0 gets the flag itself.
			ttsEnabled.I0(
				if (Configuration.getInstance().isTtsOn) R.string.tts_on else R.string.tts_off
			)
		}
		ttsEnabled?.U0(
			Configuration.getInstance().isTtsOn
		)

		// Writes the new state straight to Configuration and swaps the string to match.
		ttsEnabled?.setOnPreferenceChangeListener { _, newValue ->
			val isTtsOn = newValue as Boolean
			Configuration.getInstance().isTtsOn = isTtsOn
			ttsEnabled?.I0(if (isTtsOn) R.string.tts_on else R.string.tts_off)
			true
		}
		// Below Lollipop, the switch's x0 receives false.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && ttsEnabled != null) ttsEnabled.x0(
			false
		)
	}

	/**
	 * Goes through the application context, so nothing is sent if the fragment has no activity.
	 */
	private fun sendRestartActivityBroadcast()
	{
		val intent = Intent("restart_activity_intent")
		activity
			?.applicationContext
			?.sendBroadcast(
				intent
			)
	}

	private fun setPreferenceSummary(
		preference: Preference?,
		summary: String
	): Boolean
	{
		preference?.J0(summary)
		// Always true, so callers can return this result as a listener's accept value.
		return true
	}

	/**
	 * newValue is parsed as an index into the resolved entries, for example "0" gives the forward
	 * text.
	 */
	private fun getActionOnClickSummary(newValue: String): String =
		resolveStrings(requireContext(), actionOnClickEntries)[newValue.toInt()]

	// Falls back to the first entry when the value is not among the known timeouts
	private fun getTimeoutSummary(newValue: Int): String
	{
		// timeout_values and timeoutEntries must line up index by index; the first numeric match
		// picks the label, and a non-numeric value throws.
		val timeoutEntryArray = resolveStrings(requireContext(), timeoutEntries)
		val timeoutValues = resources.getStringArray(R.array.timeout_values)

		for ((index, value) in timeoutValues.withIndex())
		{
			if (value.toInt() == newValue) return timeoutEntryArray[index]
		}

		return timeoutEntryArray[0]
	}

	/**
	 * summary must be a String, because any other type fails the cast.
	 */
	private fun setPreferenceValueSummary(
		preference: Preference?,
		summary: Any?
	): Boolean = setPreferenceSummary(
		preference,
		summary as String
	)

	/**
	 * These arrays hold string resource ids, resolved against the context each time they are used.
	 * Their order is part of the contract, because stored values and timeout_values are matched by
	 * index.
	 */
	companion object
	{
		private val actionOnClickEntries = arrayOf(
			R.string.forward,
			R.string.show_description
		)

		private val timeoutEntries = arrayOf(
			R.string.never,
			R.string.min10,
			R.string.min15,
			R.string.min30,
			R.string.hours1,
			R.string.hours2,
			R.string.hours5,
			R.string.hours10,
			R.string.hours24
		)

		private val languageEntries = arrayOf(
			R.string.russia,
			R.string.english,
			R.string.french
		)
	}

	/**
	 * For each widget id of widgetProvider, builds a NOTIFY_ALL_NEWS intent carrying that id and
	 * passes it first to updateWidget and then to refreshWidget. With no widgets placed, nothing
	 * is sent. requireActivity throws if the fragment is detached.
	 */
	private fun notifyWidgetsUpdated()
	{
		val appWidgetManager = AppWidgetManager.getInstance(activity)
		val componentName = ComponentName(
			requireActivity(),
			widgetProvider::class.java
		)
		val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
		for (appWidgetId in appWidgetIds)
		{
			val intent = Intent()
			intent.action = "com.solrilix.newsaggregatorwidget.NOTIFY_ALL_NEWS"
			intent.putExtra(
				AppWidgetManager.EXTRA_APPWIDGET_ID,
				appWidgetId
			)
			WidgetUpdater.updateWidget(
				activity,
				intent
			)
			WidgetUpdater.refreshWidget(
				activity,
				intent
			)
		}
	}
}
