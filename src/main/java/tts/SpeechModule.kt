package tts

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Registers single Koin instances of the speaker and its text-to-speech engine.
 */
val speechModule = module {
    single<FeedSpeaker> { FeedSpeakerImpl(androidContext(), get(), get(), get()) }
    single<NewsClient> { GoogleTtsEngine(get(), prefs = get()) }
}
