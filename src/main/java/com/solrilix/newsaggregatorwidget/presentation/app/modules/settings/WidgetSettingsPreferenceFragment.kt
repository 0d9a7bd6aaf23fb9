package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import presentation.base.BaseFragment
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.widget.widgetProvider
import app.ui.binding.WidgetSettingsLayoutBinding
import extensions.formatRounded
import extensions.navigateIfValid
import extensions.observeNavResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.settings.AppearanceViewModel

class WidgetSettingsPreferenceFragment : BaseFragment<WidgetSettingsLayoutBinding>() {

	override val bindingInflater: (LayoutInflater, viewGroup: ViewGroup?, attachToParent: Boolean) -> WidgetSettingsLayoutBinding
		get() = WidgetSettingsLayoutBinding::inflate

	private val viewModel: AppearanceViewModel by viewModel()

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
		// Font sizes are limited to 10–22, with 14 used before any value is loaded.
		binding.metaFontSize.setOnClickListener {
			s1.d_2.a(this).navigateIfValid(
				WidgetSettingsPreferenceFragmentDirections.toSeekBarDialog(
					min = 10f,
					max = 22f,
					title = getString(R.string.title_font_size_title),
					key = "meta_font_size",
					defValue = viewModel.smallSize.value ?: 14f
				)
			)
		}

		binding.metaFontColor.setOnClickListener {
			showColorPicker(binding.metaFontColor.color, viewModel::onSelectMetaFontColor)
		}
	}

	private fun setupResetButton() {
		binding.reset.setOnClickListener {
			s1.d_2.a(this).navigateIfValid(
				WidgetSettingsPreferenceFragmentDirections.toResetDisplayWidgetSettingsDialog(
					positiveTextButton = getString(R.string.reset_settings),
					key = "PREFS_WIDGET_RESET_SETTINGS",
					text = getString(R.string.reset_settings_text_dialog),
					title = getString(R.string.reset_settings_title)
				)
			)
		}
	}

	private fun setupTransparencyButton() {
		// Transparency is limited to 20–100, with 75 used before any value is loaded.
		binding.transparency.setOnClickListener {
			s1.d_2.a(this).navigateIfValid(
				WidgetSettingsPreferenceFragmentDirections.toSeekBarDialog(
					min = 20f,
					max = 100f,
					isCustomStep = true,
					key = "widget_transparency",
					defValue = viewModel.fontScale.value ?: 75f,
					title = getString(R.string.widget_transparency_title)
				)
			)
		}
	}

	private fun setupThemeButton() {
		binding.theme.setOnClickListener {
			s1.d_2.a(this).navigateIfValid(WidgetSettingsPreferenceFragmentDirections.toRadioDialog(
				entries = resources.getStringArray(R.array.themes_widget),
				entryValues = resources.getStringArray(R.array.themes_value_widget),
				currentValue = binding.theme.summary,
				key = "theme_widget",
				title = getString(R.string.theme_widget)
			))
		}
	}

	private fun setupTitleFontSection() {
		binding.titleFontSize.setOnClickListener {
			s1.d_2.a(this).navigateIfValid(
				WidgetSettingsPreferenceFragmentDirections.toSeekBarDialog(
					min = 10f,
					max = 22f,
					title = getString(R.string.title_font_size_title),
					key = "title_font_size",
					defValue = viewModel.bodySize.value ?: 14f
				)
			)
		}

		binding.titleFontColor.setOnClickListener {
			showColorPicker(binding.titleFontColor.color, viewModel::onSelectTitleFontColor)
		}
	}

	private fun setupWidgetFontSection() {
		binding.widgetFontSize.setOnClickListener {
			s1.d_2.a(this).navigateIfValid(
				WidgetSettingsPreferenceFragmentDirections.toSeekBarDialog(
					min = 10f,
					max = 22f,
					title = getString(R.string.title_font_size_title),
					key = "widget_font_size",
					defValue = viewModel.titleSize.value ?: 14f
				)
			)
		}

		binding.widgetFontColor.setOnClickListener {
			showColorPicker(binding.widgetFontColor.color, viewModel::onSelectWidgetFontColor)
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// The toolbar's home arrow behaves like the back button.
		return if (item.itemId == android.R.id.home) {
			requireActivity().onBackPressed()
			true
		} else super.onOptionsItemSelected(item)
	}

	override fun observeData() {
		super.observeData()

		// fontScale carries the transparency percentage (20–100) and is shown truncated, e.g. 75.9
		// becomes "75".
		viewModel.fontScale.observe(viewLifecycleOwner) {
			binding.transparency.summary = it.toInt().toString()
		}

		viewModel.sampleText.observe(viewLifecycleOwner) {
			binding.theme.summary = it
		}

		viewModel.primaryColor.observe(viewLifecycleOwner) { color ->
			binding.widgetFontColor.color = color ?: R.color.white.toColor()
		}

		viewModel.secondaryColor.observe(viewLifecycleOwner) { color ->
			binding.titleFontColor.color = color ?: defaultTextColor
		}

		viewModel.accentColor.observe(viewLifecycleOwner) { color ->
			binding.metaFontColor.color = color ?: defaultTextColor
		}

		// titleSize feeds the widget font row, bodySize the title row and smallSize the meta row,
		// the same pairing used for the dialog defaults.
		viewModel.titleSize.observe(viewLifecycleOwner) { size ->
			binding.widgetFontSize.summary = size.formatRounded()
		}

		viewModel.bodySize.observe(viewLifecycleOwner) { size ->
			binding.titleFontSize.summary = size.formatRounded()
		}

		viewModel.smallSize.observe(viewLifecycleOwner) { size ->
			binding.metaFontSize.summary = size.formatRounded()
		}

		// Every settings change triggers an update broadcast so placed widgets redraw.
		viewModel.changeEvent.observe(viewLifecycleOwner) {
			sendWidgetUpdate()
		}

		// Each key must equal the key passed when the matching dialog is opened, or its result is
		// never delivered here.
		observeNavResult(R.id.widgetSettingsPreferenceFragment, "theme_widget", ::onApplyTheme)
		observeNavResult(R.id.widgetSettingsPreferenceFragment, "widget_transparency", ::onApplyTransparency)
		observeNavResult(R.id.widgetSettingsPreferenceFragment, "widget_font_size", viewModel::onSelectWidgetTextFontSize)
		observeNavResult(R.id.widgetSettingsPreferenceFragment, "title_font_size", viewModel::onSelectWidgetTitleFontSize)
		observeNavResult(R.id.widgetSettingsPreferenceFragment, "meta_font_size", viewModel::onSelectWidgetMetaFontSize)
		observeNavResult(R.id.widgetSettingsPreferenceFragment, "PREFS_WIDGET_RESET_SETTINGS", ::onApplyReset)
	}

	/**
	 * A negative answer leaves the settings untouched.
	 */
	private fun onApplyReset(reset: Boolean) {
		if (reset) viewModel.resetDefaults()
	}

	// Dark text for theme "0", light text otherwise
	private val defaultTextColor by lazy {
		if (viewModel.sampleText.value == "0")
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
		val dialog = ColorPickerDialog.newBuilder()
			.d(currentColor)
			.a().apply {
				setColorPickerDialogListener(object : ac.b_2 {
					override fun c(dialogId: Int, color: Int) {
						onColorSelected(color)
					}

					override fun b(dialogId: Int) { /* no-op */
					}
				})
			}
		L().o()
			.d(dialog, TAG)
			.j()
	}

	private fun Int.toColor(): Int = j0.h_2.d(resources, this, null)

	private fun sendWidgetUpdate() {
		val intent = Intent(context, widgetProvider::class.java).apply {
			action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
			// The broadcast goes straight to the provider class and carries a single id of 0.
			putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(0))
		}
		context?.sendBroadcast(intent)
	}

	companion object {
		/**
		 * Used as the tag of the colour picker dialog.
		 */
		val TAG = WidgetSettingsPreferenceFragment::class.java.simpleName
	}
}
