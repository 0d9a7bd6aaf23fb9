/*
 * Builds the text-to-speech settings screen: a voice list, an on/off switch, a pause setting and a
 * background read-aloud switch. observeData binds the view model's LiveData to the views through
 * viewLifecycleOwner, and initViews sends user input back to the view model. The pause setting
 * opens a radio dialog under the key "pause_tts_read_duration", and the value that comes back
 * under the same key goes to setSpeechRate. Any speech in progress stops when the view is
 * destroyed.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.voice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import presentation.base.BaseFragment
import com.solrilix.newsaggregatorwidget.R
import app.ui.binding.TtsSettingsFragmentBinding
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.SettingsActivity
import app.core.navigateIfValid
import app.core.observeNavResult
import app.core.setBackNavigation
import app.core.sendWidgetBroadcast
import app.theme.NewsWidgetActionHandler
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.voice.VoiceAdapter
import app.voice.VoiceViewModel

class VoiceSettingsFragment : BaseFragment<TtsSettingsFragmentBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> TtsSettingsFragmentBinding =
        TtsSettingsFragmentBinding::inflate

    private val viewModel: VoiceViewModel by viewModel()
    private val adapter = VoiceAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (activity as SettingsActivity).supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
        }
        // Needed so this fragment's onOptionsItemSelected receives the home button.
        setHasOptionsMenu(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a voice preview from continuing to speak after the screen's views are gone.
        viewModel.stopSpeaking()
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
            android.R.id.home -> {
                // Hands home to the activity's back handling instead of navigating here.
                activity?.onBackPressed(); true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }

    override fun observeData() {
        super.observeData()
        // first is the voice list and second is the selected voice; the list is set first so that
        // the selection has something to match.
        viewModel.getVoices().observe(viewLifecycleOwner) {
            adapter.setVoices(it.first)
            adapter.selectVoice(it.second)
        }
        // Turning speech off hides the voice list, the pause setting and the background switch,
        // and turning it on shows them again.
        viewModel.getTtsEnabled().observe(viewLifecycleOwner) {
            binding.ttsSwitch.isChecked = it
            binding.voicesRecyclerView.visibility =
                if (it) View.VISIBLE else View.GONE
            binding.pauseSetting.visibility = if (it) View.VISIBLE else View.GONE
            binding.ttsBackgroundSwitch.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.getSpeechRate().observe(viewLifecycleOwner) {
            // The current speech rate is shown as the pause setting's summary text.
            binding.pauseSetting.summary = it.toString()
        }
        viewModel.getReadAloud().observe(viewLifecycleOwner) {
            binding.ttsBackgroundSwitch.isChecked = it
        }
        // This key has to match the one that onPauseClick passes to the dialog, or the chosen
        // value never reaches setSpeechRate.
        observeNavResult(
            R.id.voiceSettingsFragment,
            "pause_tts_read_duration",
            viewModel::setSpeechRate
        )
    }

    override fun initViews() {
        super.initViews()

        // Tapping a voice in the list passes it to the view model, whose voices LiveData then
        // updates the selection.
        adapter.onVoiceSelected = viewModel::selectVoice
        binding.voicesRecyclerView.adapter = adapter
        binding.toolbar.setBackNavigation { findNavController().navigateUp() }
        binding.ttsSwitch.setOnCheckedListener {
            viewModel.setTtsEnabled(it)
            // The widgets show or hide their read-aloud button.
            requireContext().sendWidgetBroadcast(NewsWidgetActionHandler.ACTION_TTS_ENABLE_CHANGE, null)
        }
        binding.pauseSetting.setOnClickListener(::onPauseClick)
        // Read-aloud changes go straight to the view model and do not send a widget broadcast.
        binding.ttsBackgroundSwitch.setOnCheckedListener(viewModel::setReadAloud)
    }

    private fun onPauseClick() {
        // Passes the setting's title, the current summary as the selected value, and the entries
        // with their values as arrays, so the dialog can show the options and return one value.
        val direction = VoiceSettingsDirections.actionToRadioDialog(
            binding.pauseSetting.title,
            "pause_tts_read_duration",
            binding.pauseSetting.summary,
            binding.pauseSetting.entries.toTypedArray(),
            binding.pauseSetting.entriesValue.toTypedArray()
        )
        findNavController().navigateIfValid(direction)
    }
}
