package app.di

import app.context.PrefsStore
import app.repository.CategoryStore
import app.voice.VoiceViewModel
import tts.FeedSpeaker
import tts.TtsPlayerManager

/**
 * It needs FeedSpeaker and TtsPlayerManager from tts, as well as CategoryStore and PrefsStore.
 */
val SearchViewModelDefinition: ScopedModuleDeclaration = {
    viewModel {
        VoiceViewModel(
            categoryStore = get<CategoryStore>(),
            speaker = get<FeedSpeaker>(),
            prefs = get<PrefsStore>(),
            playerManager = get<TtsPlayerManager>()
        )
    }
}
