/*
 * Implements FeedSpeaker on top of a NewsClient and a VoiceNotificationsManager. speak registers
 * the caller's start and done callbacks as the NewsClient's listener, then hands the text and item
 * to the notifications manager. stop and isSpeaking go straight to the NewsClient. speakGreeting
 * chooses a greeting from a language code and speaks it through the NewsClient.
 */
package tts

import android.content.Context
import app.context.PrefsStore
import app.core.findFirstLanguage
import app.core.getSupportedLanguages
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.solrilix.newsaggregatorwidget.data.model.FeedItem
import com.solrilix.newsaggregatorwidget.presentation.voice_notification.VoiceNotificationsManager

class FeedSpeakerImpl(
    private val context: Context,
    private val ttsGoogle: NewsClient,
    private val voiceNotificationsManager: VoiceNotificationsManager,
    private val prefs: PrefsStore,
) : FeedSpeaker {

    /**
     * Created on first use, which is the first speakGreeting call.
     */
    private val splitInstallManager by lazy { SplitInstallManagerFactory.create(context) }

    companion object {}

    override fun isSpeaking(): Boolean = ttsGoogle.isSpeaking()

    override fun speak(
        text: String,
        item: FeedItem,
        onStartCallback: ((utteranceId: String) -> Unit)?,
        onDoneCallback: ((utteranceId: String) -> Unit)?,
    ) {
        // Replaces any listener set by an earlier call, so only the latest callbacks fire.
        ttsGoogle.setListener(object :
            TtsCallback {
            override fun onStart(utteranceId: String) {
                onStartCallback?.invoke(utteranceId)
            }

            override fun onDone(utteranceId: String) {
                onDoneCallback?.invoke(utteranceId)
            }
        })

        voiceNotificationsManager.speakText(text, item)
    }

    override fun stop() {
        ttsGoogle.stop()
    }

    override fun speakGreeting() {
        // Language codes other than the three listed fall to the else branch.
        val greeting = when (prefs.getAccountName().findFirstLanguage(splitInstallManager.getSupportedLanguages())) {
            "ru" -> "Здравствуйте"
            "fr" -> "Bonjour"
            "en" -> "Hello"
            else -> ""
        }
        ttsGoogle.speak(greeting)
    }
}
