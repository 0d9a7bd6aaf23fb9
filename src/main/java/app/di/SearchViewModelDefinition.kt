/*
 * Declares a Koin view-model factory for VoiceViewModel.
 */
package app.di

import org.koin.dsl.ModuleDeclaration
import org.koin.androidx.viewmodel.dsl.viewModel
import app.context.PrefsStore
import app.repository.CategoryStore
import app.voice.VoiceViewModel
import tts.FeedSpeaker
import tts.TtsPlayerManager

val SearchViewModelDefinition: ModuleDeclaration = {
    viewModel {
        // ttsPlayer and ttsPlayerManager are separate arguments, each resolved by its own declared
        // parameter type.
        VoiceViewModel(
            voiceRepository = get(),
            ttsPlayer = get(),
            prefs = get(),
            ttsPlayerManager = get()
        )
    }
}
