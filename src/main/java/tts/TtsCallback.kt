package tts

/**
 * Utterance events of the engine; the ids are the ones passed to speak ("1", "2" or "3").
 */
interface TtsCallback {
    fun onStart(utteranceId: String)
    fun onDone(utteranceId: String)
}
