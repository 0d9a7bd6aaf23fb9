/*
 * Forwards voice-notification button broadcasts to a VoiceNotificationActionHandler from Koin,
 * passing the action and its extras. Only actions starting with TtsPlayerService.ACTION_PREFIX are
 * forwarded; the handler is resolved on the first such broadcast.
 */
package com.solrilix.newsaggregatorwidget.presentation.voice_notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.solrilix.newsaggregatorwidget.presentation.tts.TtsPlayerService
import domain.model.VoiceNotificationActionHandler
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

class VoiceNotificationBroadcastReceiver : BroadcastReceiver(), KoinComponent {

    private val voiceHandler: VoiceNotificationActionHandler by lazy(KoinPlatformTools.defaultLazyMode()) {
        getKoin().get<VoiceNotificationActionHandler>()
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // Comparing with true also covers a null action, which is ignored.
        if (action?.startsWith(TtsPlayerService.ACTION_PREFIX) == true) {
            voiceHandler.handleAction(action,  intent.extras)
        }
    }
}
