package tts

import android.speech.tts.Voice

/**
 * The text-to-speech engine: speaks plain text and reports utterance events to one listener.
 */
interface NewsClient {
    fun isSpeaking(): Boolean
    fun setVoiceByName(name: String)
    fun stop()
    fun setListener(listener: TtsCallback)

    // Speaks once, no retry and no trailing pause.
    fun speak(text: String)

    // Re-creates the engine when the request is rejected, and queues a pause after the text.
    fun speakOrRetry(text: String)
    fun getVoices(): Set<Voice>?
}
