/*
 * Shows and edits the appearance settings for the home-screen widget: theme, transparency, and a
 * size and color for each of three text rows. Tapping a row either opens a navigation dialog
 * (radio list, seek bar or reset confirmation) tagged with a string key, or opens a color picker.
 * Dialog results come back through observeNavResult under the same keys and are passed to the
 * AppearanceViewModel setters. The view model's LiveData fills in the row summaries and colors.
 * Each change event broadcasts a widget update. The key passed when navigating must match the key
 * observed in observeData, or the result is never applied.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import presentation.base.BaseFragment
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.findNavController
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.widget.widgetProvider
import app.ui.binding.WidgetSettingsLayoutBinding
import app.core.formatRounded
import app.core.navigateIfValid
import app.core.observeNavResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.settings.AppearanceViewModel

class WidgetSettingsPreferenceFragment : BaseFragment<WidgetSettingsLayoutBinding>() {

	override val bindingInflater: (LayoutInflater, viewGroup: ViewGroup?, attachToParent: Boolean) -> WidgetSettingsLayoutBinding
		get() = WidgetSettingsLayoutBinding::inflate

	private val viewModel: AppearanceViewModel by viewModel()

	/**
	 * Setting the toolbar as the support action bar, together with setHasOptionsMenu(true), routes
	 * the toolbar's home button to onOptionsItemSelected.
	 */
	override fun initViews() {
		super.initViews()

		(activity as? AppCompatActivity)?.setSupportActionBar(binding.toolbar)

		setupThemeButton()
		setupTransparencyButton()
		setupWidgetFontSection()
		setupTitleFontSection()
		setupMetaFontSection()
		setupResetButton()
		setHasOptionsMenu(true)
	}

	private fun setupMetaFontSection() {
		binding.metaFontSize.setOnClickListener {
			// The dialog opens at the stored size, or at 14f while the LiveData holds no value
			// yet. Its result returns under "meta_font_size" and goes to setSmallSize.
			findNavController().navigateIfValid(
				SettingsDialogDirections.toSeekBarDialog(
					min = 10f,
					max = 22f,
					title = getString(R.string.title_font_size_title),
					key = "meta_font_size",
					value = viewModel.getSmallSize().value ?: 14f
				)
			)
		}

		binding.metaFontColor.setOnClickListener {
			// The picker starts from the row's current color. The chosen color goes to
			// setAccentColor, and the accent-color observer then repaints the row.
			showColorPicker(binding.metaFontColor.color, viewModel::setAccentColor)
		}
	}

	private fun setupResetButton() {
		binding.reset.setOnClickListener {
			// The dialog result comes back as a Boolean under "PREFS_WIDGET_RESET_SETTINGS", and
			// only true triggers resetDefaults.
			findNavController().navigateIfValid(
				SettingsDialogDirections.toResetDisplayWidgetSettingsDialog(
					applyButtonText = getString(R.string.reset_settings),
					key = "PREFS_WIDGET_RESET_SETTINGS",
					summary = getString(R.string.reset_settings_text_dialog),
					title = getString(R.string.reset_settings_title)
				)
			)
		}
	}

	private fun setupTransparencyButton() {
		binding.transparency.setOnClickListener {
			// The range is 20 to 100, shown as a percent. The default of 75f applies while
			// getFontScale has no value, and the result is stored through setFontScale.
			findNavController().navigateIfValid(
				SettingsDialogDirections.toSeekBarDialog(
					min = 20f,
					max = 100f,
					isNeedPercent = true,
					key = "widget_transparency",
					value = viewModel.getFontScale().value ?: 75f,
					title = getString(R.string.widget_transparency_title)
				)
			)
		}
	}

	private fun setupThemeButton() {
		binding.theme.setOnClickListener {
			// The current theme summary is passed as the selection, and observeData sets that
			// summary from getSampleText. The dialog therefore marks the stored value, not its
			// display label.
			findNavController().navigateIfValid(SettingsDialogDirections.toRadioDialog(
				entries = resources.getStringArray(R.array.themes_widget),
				entriesValue = resources.getStringArray(R.array.themes_value_widget),
				selected = binding.theme.summary,
				key = "theme_widget",
				title = getString(R.string.theme_widget)
			))
		}
	}

	private fun setupTitleFontSection() {
		binding.titleFontSize.setOnClickListener {
			findNavController().navigateIfValid(
				SettingsDialogDirections.toSeekBarDialog(
					min = 10f,
					max = 22f,
					title = getString(R.string.title_font_size_title),
					key = "title_font_size",
					value = viewModel.getBodySize().value ?: 14f
				)
			)
		}

		binding.titleFontColor.setOnClickListener {
			showColorPicker(binding.titleFontColor.color, viewModel::setSecondaryColor)
		}
	}

	private fun setupWidgetFontSection() {
		binding.widgetFontSize.setOnClickListener {
			findNavController().navigateIfValid(
				SettingsDialogDirections.toSeekBarDialog(
					min = 10f,
					max = 22f,
					title = getString(R.string.title_font_size_title),
					key = "widget_font_size",
					value = viewModel.getTitleSize().value ?: 14f
				)
			)
		}

		binding.widgetFontColor.setOnClickListener {
			showColorPicker(binding.widgetFontColor.color, viewModel::setPrimaryColor)
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// The toolbar's home arrow acts as the system back button. Every other item falls through
		// to the default handling.
		return if (item.itemId == android.R.id.home) {
			requireActivity().onBackPressed()
			true
		} else super.onOptionsItemSelected(item)
	}

	override fun observeData() {
		super.observeData()

		viewModel.getFontScale().observe(viewLifecycleOwner) {
			// toInt truncates the value, so 75.9 shows as "75".
			binding.transparency.summary = it.toInt().toString()
		}

		viewModel.getSampleText().observe(viewLifecycleOwner) {
			binding.theme.summary = it
		}

		viewModel.getPrimaryColor().observe(viewLifecycleOwner) { color ->
			binding.widgetFontColor.color = color ?: R.color.white.toColor()
		}

		viewModel.getSecondaryColor().observe(viewLifecycleOwner) { color ->
			binding.titleFontColor.color = color ?: defaultTextColor
		}

		viewModel.getAccentColor().observe(viewLifecycleOwner) { color ->
			binding.metaFontColor.color = color ?: defaultTextColor
		}

		viewModel.getTitleSize().observe(viewLifecycleOwner) { size ->
			binding.widgetFontSize.summary = size.formatRounded()
		}

		viewModel.getBodySize().observe(viewLifecycleOwner) { size ->
			binding.titleFontSize.summary = size.formatRounded()
		}

		viewModel.getSmallSize().observe(viewLifecycleOwner) { size ->
			binding.metaFontSize.summary = size.formatRounded()
		}

		// Every emitted change event sends an update broadcast to the widget, so saved changes
		// reach the widget immediately.
		viewModel.getChangeEvent().observe(viewLifecycleOwner) {
			sendWidgetUpdate()
		}

		// Each result is read from the back-stack entry of this destination and forwarded to a
		// handler that matches the type the dialog sends.
		observeNavResult(R.id.widgetSettingsPreferenceFragment, "theme_widget", ::onApplyTheme)
		observeNavResult(R.id.widgetSettingsPreferenceFragment, "widget_transparency", ::onApplyTransparency)
		observeNavResult(R.id.widgetSettingsPreferenceFragment, "widget_font_size", viewModel::setTitleSize)
		observeNavResult(R.id.widgetSettingsPreferenceFragment, "title_font_size", viewModel::setBodySize)
		observeNavResult(R.id.widgetSettingsPreferenceFragment, "meta_font_size", viewModel::setSmallSize)
		observeNavResult(R.id.widgetSettingsPreferenceFragment, "PREFS_WIDGET_RESET_SETTINGS", ::onApplyReset)
	}

	private fun onApplyReset(reset: Boolean) {
		// A false result, such as a cancelled dialog, leaves the settings unchanged.
		if (reset) viewModel.resetDefaults()
	}

	// Dark text for theme "0", light text otherwise
	private val defaultTextColor by lazy {
		// The lazy value is computed once, on first access, from the theme stored at that moment.
		// Later theme changes do not recompute it for as long as this fragment instance lives.
		if (viewModel.getSampleText().value == "0")
			R.color.black.toColor()
		else
			R.color.white.toColor()
	}

	private fun onApplyTheme(theme: String) {
		viewModel.setSampleText(theme)
	}

	private fun onApplyTransparency(value: Float) {
		viewModel.setFontScale(value)
	}

	private fun showColorPicker(currentColor: Int, onColorSelected: (Int) -> Unit) {
		// The listener forwards only selections. Dismissing the picker without choosing leaves the
		// setting unchanged.
		val dialog = ColorPickerDialog.newBuilder()
			.setColor(currentColor)
			.create().apply {
				setColorPickerDialogListener(object : ColorPickerDialogListener {
					override fun onColorSelected(dialogId: Int, color: Int) {
						onColorSelected(color)
					}

					override fun onDialogDismissed(dialogId: Int) { /* no-op */
					}
				})
			}
		// The picker is shown by adding it as a fragment under TAG. commit schedules the change
		// rather than applying it at once.
		parentFragmentManager.beginTransaction()
			.add(dialog, TAG)
			.commit()
	}

	/**
	 * Turns a color resource id into a color int, resolved without a theme.
	 */
	private fun Int.toColor(): Int = ResourcesCompat.getColor(resources, this, null)

	private fun sendWidgetUpdate() {
		// Explicit broadcast to widgetProvider using the standard app-widget update action,
		// carrying the widget id array the receiver reads.
		val intent = Intent(context, widgetProvider::class.java).apply {
			action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
			putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(0))
		}
		context?.sendBroadcast(intent)
	}

	companion object {
		/**
		 * Used as the fragment tag for the color picker dialog.
		 */
		val TAG = WidgetSettingsPreferenceFragment::class.java.simpleName
	}
}
