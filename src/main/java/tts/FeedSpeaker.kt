package tts

import com.solrilix.newsaggregatorwidget.data.model.FeedItem

/**
 * Reads one feed item aloud and reports the start and end of each utterance.
 */
interface FeedSpeaker {
    fun isSpeaking(): Boolean
    fun speak(
        text: String,
        item: FeedItem,
        onStartCallback: ((utteranceId: String) -> Unit)?,
        onDoneCallback: ((utteranceId: String) -> Unit)?,
    )
    fun stop()
    fun speakGreeting()
}
