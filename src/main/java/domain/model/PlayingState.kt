/*
 * Holds whether playback is running and the link being played, if any.
 */
package domain.model

data class PlayingState(
    val isPlaying: Boolean,
    val link: String?
)
