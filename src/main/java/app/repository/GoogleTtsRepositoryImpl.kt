/*
 * Lists offline voices for the device language as numbered Voice entries, and stores and applies a
 * chosen voice name.
 */
package app.repository

import android.content.Context
import app.context.PrefsStore
import app.util3.localizedContext
import app.voice.Voice
import com.solrilix.newsaggregatorwidget.R
import tts.NewsClient
import java.util.Locale

class GoogleTtsRepositoryImpl(private val ttsGoogle: NewsClient, private val context: Context, private val prefs: PrefsStore): CategoryStore {

    override fun getCategories(): List<Voice> {
        val localizedContext = context.localizedContext()
        // A voice is kept only if it needs no network and its name starts with this language code.
        // Kept voices are numbered after filtering, so three matches get the localized voice label
        // followed by 0, 1 and 2.
        val language = Locale.getDefault().language
        // Only offline voices matching the device language
        val voiceList = ttsGoogle.getVoices()?.filter { !it.isNetworkConnectionRequired && it.name.startsWith(
            language) }?.mapIndexed { i, voice ->
            Voice(speakerName = localizedContext.getString(R.string.voice) + " " + i, name = voice.name) }
        // A null voice list from the client becomes an empty list.
        return voiceList ?: emptyList()
    }

    override fun setSelectedCategory(voiceName: String) {
        prefs.language = voiceName
        // The name is saved in prefs before it is applied to the client.
        ttsGoogle.setVoiceByName(voiceName)
    }

}
