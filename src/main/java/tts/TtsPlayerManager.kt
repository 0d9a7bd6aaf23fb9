package tts

import com.solrilix.newsaggregatorwidget.data.model.FeedItem
import com.solrilix.newsaggregatorwidget.domain.model.SwitchPosition
import domain.model.PlayingState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Plays a list of items one after another.
 */
interface TtsPlayerManager {
    fun isPlaying(): Boolean

    // Starts at the item with this link, or the first one; an empty list keeps the last list.
    fun startPlaying(link: String?, items: List<FeedItem>)

    // Same, with the list taken from the flow, which keeps replacing it while playing.
    fun startPlayingFlow(link: String?, itemsFlow: Flow<List<FeedItem>>)
    fun updateState()

    // The playing flag and the link being read.
    fun getState(): StateFlow<PlayingState>
    fun stopPlaying()
    fun skip(link: String?, switchPosition: SwitchPosition)
}
