/*
 * Builds the app settings screen: initViews wires each row either to a ViewModel setter or to a
 * navigation dialog, and observeData mirrors the AppSettingsViewModel LiveData back into the rows
 * and collects what the dialogs return. Each dialog is opened with a string key, and the
 * observeNavResult call registered under the same key sends the returned value to a handler here
 * or straight to a ViewModel setter. Several handlers also act outside the screen: they broadcast
 * to NewsWidgetBroadcastReceiver, send a restart broadcast, schedule or cancel a periodic
 * JobScheduler job, or recreate the activity.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.app

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.findNavController
import presentation.base.BaseFragment
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.solrilix.newsaggregatorwidget.R
import app.ui.binding.FragmentAppSettingsBinding
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.UpdateJobService
import com.solrilix.newsaggregatorwidget.widget.presentation.NewsWidgetBroadcastReceiver
import com.solrilix.newsaggregatorwidget.widget.widgetProvider
import app.core.formatRounded
import app.core.getStrings
import app.core.getSupportedLanguages
import app.core.isDarkMode
import app.core.navigateIfValid
import app.core.observeNavResult
import app.core.schedulePeriodicJob
import app.core.setBackNavigation
import app.core.updateWidgets
import com.yariksoffice.lingver.Lingver
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.util3.ContextUtils
import app.settings2.AppSettingsViewModel
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Keeps no setting values in fields; it reads and writes them through settingsViewModel, and
 * dialog answers come back through the back stack entry of R.id.appSettingPreferenceFragment.
 */
class AppSettingsFragment : BaseFragment<FragmentAppSettingsBinding>() {

    companion object {
        /**
         * Used as the fragment tag when the color picker dialog is added in showColorPicker.
         */
        private val TAG = AppSettingsFragment::class.java.simpleName
    }

    private val settingsViewModel: AppSettingsViewModel by viewModel()

    /**
     * Created on first access with requireContext, so it must only be touched while the fragment
     * is attached; the language dialog reads installed and supported languages from it.
     */
    private val splitInstallManager by lazy { SplitInstallManagerFactory.create(requireContext()) }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAppSettingsBinding =
        FragmentAppSettingsBinding::inflate

    /**
     * Resolved once, on first use, from the dark mode in effect at that moment: black in dark
     * mode, white otherwise or when the context is null.
     */
    private val defaultColor by lazy {
        resolveThemeColor(
            if (context?.isDarkMode() == true)
                R.color.black
            else
                R.color.white
        )
    }

    override fun observeData() {
        super.observeData()
        // Each LiveData updates a single row: text values become summaries and Boolean values set
        // switch states, so the rows follow the ViewModel rather than the other way round.
        settingsViewModel.voiceName.observe(viewLifecycleOwner) {
            binding.updateTimeout.summary = it
        }
        settingsViewModel.autoPlay.observe(viewLifecycleOwner) { isEnabled ->
            binding.updateOnChange.isChecked = isEnabled
        }
        settingsViewModel.themeName.observe(viewLifecycleOwner) {
            binding.actionOnClick.summary = it
        }
        settingsViewModel.imagesEnabled.observe(viewLifecycleOwner) {
            binding.globalFeed.isChecked = it
        }
        settingsViewModel.ttsEnabled.observe(viewLifecycleOwner) {
            binding.notification.isChecked = it
        }
        settingsViewModel.imageQuality.observe(viewLifecycleOwner) {
            binding.darkTheme.summary = it
        }
        settingsViewModel.imageSizeOption.observe(viewLifecycleOwner) {
            binding.sizeImage.summary = it.value
        }
        // The size option and the mobile-network switch can be used only while this setting is on.
        // The same coupling is repeated in the showThumbs listener.
        settingsViewModel.largeImagesEnabled.observe(viewLifecycleOwner) {
            binding.showThumbs.isChecked = it
            binding.sizeImage.viewEnabled = it
            binding.downloadByMobileNetwork.switchEnabled = it
        }
        settingsViewModel.widgetEnabled.observe(viewLifecycleOwner) {
            binding.downloadByMobileNetwork.isChecked = it
        }
        // The three color rows take a nullable color int; a null value shows defaultColor, so with
        // nothing stored in dark mode the row shows R.color.black.
        settingsViewModel.columnCount.observe(viewLifecycleOwner) {
            binding.detailFontColor.color = it ?: defaultColor
        }
        settingsViewModel.refreshInterval.observe(viewLifecycleOwner) {
            binding.titleFontColor.color = it ?: defaultColor
        }
        settingsViewModel.maxItems.observe(viewLifecycleOwner) {
            binding.metaFontColor.color = it ?: defaultColor
        }
        // The three size rows show their Float through formatRounded instead of the raw float
        // text.
        settingsViewModel.volumeLevel.observe(viewLifecycleOwner) {
            binding.detailFontSize.summary = it.formatRounded()
        }
        settingsViewModel.fontScale.observe(viewLifecycleOwner) {
            binding.titleFontSize.summary = it.formatRounded()
        }
        settingsViewModel.lineSpacing.observe(viewLifecycleOwner) {
            binding.metaFontSize.summary = it.formatRounded()
        }
        // The restart broadcast is sent on every event, but the activity is recreated only when
        // the event carries true.
        settingsViewModel.updateEvent.observe(viewLifecycleOwner) {
            sendRestartActivityBroadcast()
            if (it) {
                activity?.recreate()
            }
        }

        // Each key here must match the key passed by the dialog that produces the value; otherwise
        // the result is never delivered to its handler.
        observeNavResult<String>(
            R.id.appSettingPreferenceFragment,
            "update_timeout",
            ::updateTimeoutSettings
        )
        observeNavResult<String>(
            R.id.appSettingPreferenceFragment,
            "action_on_click",
            ::actionClickSettings
        )
        observeNavResult<String>(
            R.id.appSettingPreferenceFragment,
            "language",
            ::languageSettings
        )
        // Boolean results come from the question dialogs, and the handlers act only on true.
        observeNavResult<Boolean>(
            R.id.appSettingPreferenceFragment,
            "clear_cache",
            ::clearCache
        )
        observeNavResult<String>(
            R.id.appSettingPreferenceFragment,
            "dark_theme",
            ::changeTheme
        )
        observeNavResult<String>(
            R.id.appSettingPreferenceFragment,
            "size_image",
            ::changeSizeImage
        )
        // Float results from the seek bar dialogs go directly to ViewModel setters, whose LiveData
        // then refreshes the size summaries above.
        observeNavResult<Float>(
            R.id.appSettingPreferenceFragment,
            "title_app_font_size",
            settingsViewModel::setFontScale
        )
        observeNavResult<Float>(
            R.id.appSettingPreferenceFragment,
            "detail_font_size",
            settingsViewModel::setVolumeLevel
        )
        observeNavResult<Float>(
            R.id.appSettingPreferenceFragment,
            "meta_app_font_size",
            settingsViewModel::setLineSpacing
        )
        observeNavResult<Boolean>(
            R.id.appSettingPreferenceFragment,
            "PREFS_APP_RESET_SETTINGS",
            ::resetSettings
        )


    }

    /**
     * Only attaches listeners; the rows get their values from the observers registered in
     * observeData.
     */
    override fun initViews() {
        super.initViews()
        binding.toolbar.setBackNavigation {
            findNavController().navigateUp()
        }
        binding.updateTimeout.setOnClickListener {
            showUpdateTimeoutPicker()
        }
        binding.updateOnChange.setOnCheckedListener {
            settingsViewModel.setAutoPlay(it)
        }
        binding.actionOnClick.setOnClickListener {
            showActionOnClickDialog()
        }
        // The widget receiver is told to refresh after the All-news setting is stored.
        binding.globalFeed.setOnCheckedListener {
            settingsViewModel.setImagesEnabled(it)
            sendGlobalFeedBroadcast()
        }
        // The summary is built from Lingver's current locale, e.g. en_US lowercases to en_us and
        // shows the English name.
        Lingver.getInstance().getLocale().let {
            binding.language.summary = getLanguageDisplayName(it.toString().lowercase(it))
        }
        binding.language.setOnClickListener {
            showLanguageDialog()
        }
        binding.clearCache.setOnClickListener {
            showClearCacheDialog()
        }
        binding.darkTheme.setOnClickListener {
            showThemeDialog()
        }
        binding.notification.setOnCheckedListener {
            settingsViewModel.setTtsEnabled(it)
        }
        binding.sizeImage.setOnClickListener {
            showImageSizeDialog()
        }
        // Both broadcasts fire on every toggle; sizeImage is re-enabled only by the
        // largeImagesEnabled observer once the ViewModel publishes the new value.
        binding.showThumbs.setOnCheckedListener {
            settingsViewModel.setLargeImagesEnabled(it)
            binding.downloadByMobileNetwork.switchEnabled = it
            sendDataChangedBroadcast()
            sendRestartActivityBroadcast()
        }
        binding.downloadByMobileNetwork.setOnCheckedListener {
            settingsViewModel.setWidgetEnabled(it)
        }
        binding.titleFontColor.setOnClickListener {
            showColorPicker(binding.titleFontColor.color, settingsViewModel::setRefreshInterval)
        }
        binding.metaFontColor.setOnClickListener {
            showColorPicker(binding.metaFontColor.color, settingsViewModel::setMaxItems)
        }
        binding.detailFontColor.setOnClickListener {
            showColorPicker(binding.detailFontColor.color, settingsViewModel::setColumnCount)
        }
        binding.titleFontSize.setOnClickListener {
            showTitleFontSizeDialog()
        }
        binding.metaFontSize.setOnClickListener {
            showMetaFontSizeDialog()
        }
        binding.detailFontSize.setOnClickListener {
            showDetailFontSizeDialog()
        }
        binding.reset.setOnClickListener {
            showResetSettingsDialog()
        }


    }

    /**
     * Handles the language dialog result, then refreshes widgets and restarts UI so the new locale
     * shows everywhere.
     */
    private fun languageSettings(language: String) {
        ContextUtils.updateLocale(context, language)

        context?.updateWidgets()
        sendRestartActivityBroadcast()
        // Lingver receives Locale.getDefault() rather than the chosen string, so it stores
        // whatever default is in effect after updateLocale.
        Lingver.getInstance().setLocale(
            requireContext(),
            Locale.getDefault()
        )
        settingsViewModel.replayVoice()
        sendLanguageChangedBroadcast()
        // Recreate is the last step so the broadcasts and ViewModel call above are sent before the
        // activity restarts.
        activity?.recreate()
    }

    /**
     * Opens the seek bar dialog with 10f, 22f, the title, the result key and the current value,
     * falling back to 14f while lineSpacing has no value yet.
     */
    private fun showMetaFontSizeDialog() {
        val currentValue = settingsViewModel.lineSpacing.value ?: 14f
        val actionToSeekBarDialog =
            AppSettingsDirections.actionToSeekBarDialog(
                10f,
                22f,
                getString(R.string.meta_font_size_title),
                "meta_app_font_size",
                currentValue
            )

        findNavController().navigateIfValid(actionToSeekBarDialog)
    }
    /**
     * The Intent names the receiver class, so the broadcast is delivered only to
     * NewsWidgetBroadcastReceiver, with the action telling it what changed.
     */
    private fun sendGlobalFeedBroadcast() {
        val intent = Intent(context, NewsWidgetBroadcastReceiver::class.java).apply {
            action = "com.solrilix.newsaggregatorwidget.ACTION_GLOBAL_FEED"
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -0)
        }
        context?.sendBroadcast(intent)
    }

    private fun sendLanguageChangedBroadcast() {
        val intent = Intent(context, NewsWidgetBroadcastReceiver::class.java).apply {
            action = "com.solrilix.newsaggregatorwidget.ACTION_LANGUAGE_CHANGED"
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -0)
        }
        context?.sendBroadcast(intent)
    }

    /**
     * Unlike the widget broadcasts this one names no component, so any receiver registered for the
     * restart_activity_intent action gets it.
     */
    private fun sendRestartActivityBroadcast() {
        context?.sendBroadcast(Intent("restart_activity_intent"))
    }

    private fun sendDataChangedBroadcast() {
        val intent = Intent(context, NewsWidgetBroadcastReceiver::class.java).apply {
            action = "com.solrilix.newsaggregatorwidget.ACTION_NOTIFY_DATA_CHANGED"
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -0)
        }
        context?.sendBroadcast(intent)
    }

    /**
     * A false answer from the question dialog is ignored.
     */
    private fun clearCache(isApply: Boolean) {
        if (isApply) {
            settingsViewModel.clearCache()
        }
    }

    /**
     * Entries and values are copied from the preference row, and the current summary is passed so
     * the dialog can show the current choice.
     */
    private fun showActionOnClickDialog() {
        val actionOnClickOptions = binding.actionOnClick.entries.toTypedArray()
        val actionOnClickValues = binding.actionOnClick.entriesValue.toTypedArray()

        val actionToRadioDialog = AppSettingsDirections.actionToRadioDialog(
            binding.actionOnClick.title,
            "action_on_click",
            binding.actionOnClick.summary,
            actionOnClickOptions,
            actionOnClickValues
        )
        findNavController().navigateIfValid(actionToRadioDialog)
    }

    private fun showTitleFontSizeDialog() {
        val currentValue = settingsViewModel.fontScale.value ?: 14f
        val actionToSeekBarDialog =
            AppSettingsDirections.actionToSeekBarDialog(
                10f,
                22f,
                getString(R.string.title_font_size_title),
                "title_app_font_size",
                currentValue
            )

        findNavController().navigateIfValid(actionToSeekBarDialog)
    }

    private fun showDetailFontSizeDialog() {
        val currentValue = settingsViewModel.volumeLevel.value ?: 14f
        val actionToSeekBarDialog =
            AppSettingsDirections.actionToSeekBarDialog(
                10f,
                22f,
                getString(R.string.detail_font_size_title),
                "detail_font_size",
                currentValue
            )

        findNavController().navigateIfValid(actionToSeekBarDialog)
    }

    /**
     * requireContext runs before the answer is checked, so it throws if the fragment is detached
     * even when the answer is false.
     */
    private fun resetSettings(isApply: Boolean) {
        val isDark = requireContext().isDarkMode()
        if (isApply) {
            settingsViewModel.applyLargeImagesMode(isDark)
        }
    }

    private fun showClearCacheDialog() {
        val actionToQuestionSettingsDialog = AppSettingsDirections.actionToQuestionSettingsDialog(
            getString(R.string.clear_cache_title),
            "clear_cache",
            getString(R.string.clear_cache_warn),
            getString(R.string.clear_cache_title)
        )
        findNavController().navigateIfValid(actionToQuestionSettingsDialog)
    }

    /**
     * Example: "2" with the system in dark mode gives isDark true; "0" always gives false; "1" or
     * any unknown value gives true.
     */
    private fun changeTheme(themeName: String) {
        // "0" is light, "2" follows the system setting, any other value is dark
        val isDark = when (themeName) {
            "0" -> false
            "2" -> requireContext().isDarkMode()
            else -> true
        }
        settingsViewModel.setImageQuality(themeName, isDark)
    }

    /**
     * The lists are copied into new ArrayLists, so removing items below leaves the row's own
     * entries unchanged.
     */
    private fun showThemeDialog() {
        val themeOptions = ArrayList(binding.darkTheme.entries)
        val themeValues = ArrayList(binding.darkTheme.entriesValue)
        // the system theme option is offered only from API 29 on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            themeOptions.remove(resources.getString(R.string.system_theme))
            themeValues.remove("2")
        }

        val actionToRadioDialog = AppSettingsDirections.actionToRadioDialog(
            binding.darkTheme.title,
            "dark_theme",
            binding.darkTheme.summary,
            themeOptions.toTypedArray(),
            themeValues.toTypedArray()
        )
        findNavController().navigateIfValid(actionToRadioDialog)
    }

    private fun showImageSizeDialog() {
        val imageSizeOptions = binding.sizeImage.entries.toTypedArray()
        val imageSizeValues = binding.sizeImage.entriesValue.toTypedArray()

        val actionToRadioDialog = AppSettingsDirections.actionToRadioDialog(
            binding.sizeImage.title,
            "size_image",
            binding.sizeImage.summary,
            imageSizeOptions,
            imageSizeValues
        )
        findNavController().navigateIfValid(actionToRadioDialog)
    }

    private fun showResetSettingsDialog() {
        val actionToQuestionSettingsDialog = AppSettingsDirections.actionToQuestionSettingsDialog(
            getString(R.string.reset_settings_title),
            "PREFS_APP_RESET_SETTINGS",
            getString(R.string.reset_settings_text_dialog),
            getString(R.string.reset_settings)
        )
        findNavController().navigateIfValid(actionToQuestionSettingsDialog)
    }

    private fun changeSizeImage(value: String) {
        settingsViewModel.setImageSize(value)
    }

    /**
     * Display names come from getLanguageNameResIds and the values from getSupportedLanguages on
     * the split install manager.
     */
    private fun showLanguageDialog() {

        val title = binding.language.title
        val displayNamesResIds = getLanguageNameResIds()
        val arrayList = requireContext().getStrings(displayNamesResIds)
        val entriesArray = arrayList
        val entryValues = splitInstallManager.getSupportedLanguages()

        val actionToRadioDialog = AppSettingsDirections.actionToRadioDialog(
            title,
            "language",
            binding.language.summary,
            entriesArray,
            entryValues
        )
        findNavController().navigateIfValid(actionToRadioDialog)
    }

    /**
     * English is always first; each installed language adds its name only if it is ru or fr, in
     * the order installedLanguages yields them, e.g. an installed set of fr gives English then
     * French.
     */
    private fun getLanguageNameResIds(): Array<Int> {
        val displayNamesResIds = arrayListOf<Int>()
        displayNamesResIds.add(R.string.english)
        splitInstallManager.installedLanguages.forEach {
            when (it) {
                "ru" -> displayNamesResIds.add(R.string.russia)
                "fr" -> displayNamesResIds.add(R.string.french)
            }
        }
        return displayNamesResIds.toTypedArray()
    }

    /**
     * Only the first two characters are compared, so en_us, ru_ru and fr_fr map by prefix, any
     * other prefix shows English, and a string shorter than two characters makes substring throw.
     */
    private fun getLanguageDisplayName(language: String): String {
        return when (language.substring(0, 2)) {
            "ru" -> resources.getString(R.string.russia)
            "fr" -> resources.getString(R.string.french)
            else -> resources.getString(R.string.english)
        }
    }

    private fun showUpdateTimeoutPicker() {
        val entriesArray = binding.updateTimeout.entries.toTypedArray()
        val entryValues = binding.updateTimeout.entriesValue.toTypedArray()

        val actionToRadioDialog = AppSettingsDirections.actionToRadioDialog(
            binding.updateTimeout.title,
            "update_timeout",
            binding.updateTimeout.summary,
            entriesArray,
            entryValues
        )
        findNavController().navigateIfValid(actionToRadioDialog)
    }

    /**
     * The value is parsed with toLong, so a non-numeric value throws; "0" cancels the periodic job
     * and any other number schedules it with that many minutes.
     */
    private fun updateTimeoutSettings(value: String) {
        settingsViewModel.setVoiceName(value)
        val updateInterval = value.toLong()
        if (updateInterval != 0.toLong()) {
            scheduleUpdateJob(updateInterval)
        } else {
            cancelUpdateJob()
        }
    }

    /**
     * The picker opens on the row's current color, closing it changes nothing, and a picked color
     * goes to onSelection, e.g. setRefreshInterval for the title color row.
     */
    private fun showColorPicker(color: Int, onSelection: (color: Int) -> Unit) {
        val dialog = ColorPickerDialog.newBuilder()
            .setColor(color)
            .create()

        dialog.setColorPickerDialogListener(object : ColorPickerDialogListener {
            override fun onDialogDismissed(dialogId: Int) {
            }

            override fun onColorSelected(dialogId: Int, selectedColor: Int) {
                onSelection(selectedColor)
            }
        })

        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, at the cost of the transaction possibly not being restored.
        parentFragmentManager
            .beginTransaction()
            .add(dialog, TAG)
            .commitAllowingStateLoss()
    }

    /**
     * Passing a null theme reads the plain color resource without applying theme attributes.
     */
    private fun resolveThemeColor(colorRes: Int): Int {
        return ResourcesCompat.getColor(resources, colorRes, null)
    }

    /**
     * The interval arrives in minutes and is turned into milliseconds, e.g. 30 minutes gives
     * 1,800,000 ms.
     */
    private fun scheduleUpdateJob(
        intervalInMin: Long,
    ) {
        context?.schedulePeriodicJob(
            UpdateJobService::class.java,
            1,
            TimeUnit.MINUTES.toMillis(intervalInMin),
            10000,
            2
        )
    }

    /**
     * JobScheduler.cancel removes only the job registered under id 2, so this undoes
     * scheduleUpdateJob only if schedulePeriodicJob registers the job with that id.
     */
    private fun cancelUpdateJob() {
        val scheduler: JobScheduler =
            requireContext().getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        scheduler.cancel(2)
    }

    /**
     * The raw value is stored through setThemeName, and the themeName observer shows it as the
     * actionOnClick summary.
     */
    private fun actionClickSettings(value: String) {
        settingsViewModel.setThemeName(value)
    }

}
