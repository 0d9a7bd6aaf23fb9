/*
 * Wraps an Android TextToSpeech instance as a NewsClient. The engine is created in init, and setup
 * is asynchronous: only after it reports success does the engine get a language, an optional voice
 * and the shared progress listener. Every speak call cleans and truncates the text and flushes the
 * queue. speakOrRetry also queues a pause; if the request is rejected, it shuts the engine down
 * and rebuilds it, spending from a shared retry counter.
 */
package tts

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import app.context.PrefsStore
import app.core.normalizeText
import app.core.stripImagesAndTrim
import java.util.Locale

class GoogleTtsEngine(
    private val context: Context,
    private val prefs: PrefsStore,
) : NewsClient {

    private var listener: TtsCallback? = null
    /**
     * Reads listener when each event arrives, so a listener set after construction still receives
     * events; with no listener set, events are dropped.
     */
    private val progressListener = object : UtteranceProgressListener() {
        override fun onDone(utteranceId: String) = listener?.onDone(utteranceId) ?: Unit
        override fun onError(utteranceId: String) = Unit
        override fun onStart(utteranceId: String) = listener?.onStart(utteranceId) ?: Unit
    }
    /**
     * Counts down once per rebuild: starting from 3, it allows rebuilds at 3, 2, 1 and 0, then
     * resets to 3 at -1 without rebuilding.
     */
    private var retries = 3
    private var tts: TextToSpeech? = null

    init {
        initTts()
    }

    override fun isSpeaking() = tts?.isSpeaking == true

    override fun setVoiceByName(name: String) {
        tts?.let {
            val voice = it.voices?.firstOrNull { v -> v.name == name }
            if (voice != null) it.setVoice(voice)
        }
    }

    override fun stop() {
        tts?.stop()
    }

    override fun setListener(listener: TtsCallback) {
        this.listener = listener
    }

    override fun speak(text: String) {
        tts?.speak(prepareText(text), TextToSpeech.QUEUE_FLUSH, null, "3")
    }

    override fun speakOrRetry(text: String) {
        val resultCode = tts?.speak(prepareText(text), TextToSpeech.QUEUE_FLUSH, null, "1")
        if (resultCode == TextToSpeech.ERROR) {
            retryWithNewEngine(text)
        } else {
            retries = 3 // reset the retry budget after an accepted request
            // queue a pause after the spoken text
            tts?.playSilentUtterance((prefs.getCacheSize() * 1000).toLong(), TextToSpeech.QUEUE_ADD, "2")
        }
    }

    override fun getVoices(): Set<Voice>? = tts?.voices?.toSet()

    /**
     * Truncation keeps at most one character fewer than the platform maximum, for example 3999
     * when the maximum is 4000.
     */
    private fun prepareText(text: String): String =
        text.stripImagesAndTrim()
            .normalizeText()
            .take(TextToSpeech.getMaxSpeechInputLength() - 1)

    private fun initTts(onReady: (() -> Unit)? = null) {
        tts = TextToSpeech(context) { status ->
            when (status) {
                TextToSpeech.SUCCESS -> onTtsInitSuccess(onReady)
                TextToSpeech.ERROR -> Unit
            }
        }
    }

    private fun onTtsInitSuccess(onReady: (() -> Unit)? = null) {
        val defaultLocale = Locale.getDefault()
        val availableDefault = tts?.isLanguageAvailable(defaultLocale)
        // Any result other than these two, such as missing language data, switches the engine to
        // US English.
        if (availableDefault != TextToSpeech.LANG_AVAILABLE &&
            availableDefault != TextToSpeech.LANG_COUNTRY_AVAILABLE
        ) {
            tts?.language = Locale.US
        }

        tts?.voices?.let { voices ->
            val accountVoice = prefs.getAccountName()
            val selected = voices.firstOrNull { it.name == accountVoice }
            if (selected != null) tts?.voice = selected
        }
        tts?.setOnUtteranceProgressListener(progressListener)
        // Runs last, so a retried request is spoken only after language, voice and listener are
        // set.
        onReady?.invoke()
    }

    // Recreates the engine and repeats the request while retries remain
    private fun retryWithNewEngine(text: String) {
        tts?.shutdown()
        retries = if (retries >= 0) {
            initTts { speakOrRetry(text) }
            retries - 1
        } else 3
    }
}
