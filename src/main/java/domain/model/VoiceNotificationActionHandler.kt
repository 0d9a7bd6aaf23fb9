/*
 * Routes actions from the voice notification to TtsPlayerManager. Button clicks are dispatched by
 * their button tag, a close action stops playback only when it is running, and outside-control
 * actions are ignored.
 */
package domain.model

import android.os.Bundle
import com.solrilix.newsaggregatorwidget.domain.model.SwitchPosition
import core.logging.Logger
import tts.TtsPlayerManager

class VoiceNotificationActionHandler(
    private val ttsPlayerManager: TtsPlayerManager,
    private val log: Logger,
) {
    /**
     * Action strings that match no branch are dropped without logging.
     */
    fun handleAction(action: String, extras: Bundle?) {
        when (action) {
            ACTION_BUTTON -> handleButtonClick(extras)
            ACTION_CLOSE -> stopIfPlaying()
            ACTION_CONTROL_OUTSIDE -> Unit
        }
    }

    fun handleButtonClick(extras: Bundle?) {
        extras?.run {
            // Without a link extra the method returns at once, so even an unknown button tag is
            // not logged.
            val link = getString(EXTRA_LINK) ?: return
            val action = getString(EXTRA_BUTTON)
            when (action) {
                ACTION_STOP -> ttsPlayerManager.stopPlaying()
                // Starts from this link with an empty list.
                ACTION_START -> ttsPlayerManager.startPlaying(link, emptyList())
                ACTION_NEXT -> ttsPlayerManager.skip(link, SwitchPosition.NEXT)
                ACTION_PREVIOUS -> ttsPlayerManager.skip(
                    link,
                    SwitchPosition.PREVIOUS
                )
                else -> log.log("Unexpected action")
            }
        }
    }

    fun stopIfPlaying() {
        if (ttsPlayerManager.isPlaying()) {
            ttsPlayerManager.stopPlaying()
        }
    }
}
