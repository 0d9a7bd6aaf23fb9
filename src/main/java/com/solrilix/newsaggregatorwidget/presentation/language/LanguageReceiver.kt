/*
 * Listens for broadcasts and, only when the action is a locale change, switches on compact layout
 * through the injected PrefsStore; other actions and a null intent change nothing.
 */
package com.solrilix.newsaggregatorwidget.presentation.language

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.context.PrefsStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LanguageReceiver : BroadcastReceiver(), KoinComponent {
    private val settings: PrefsStore by inject()


    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent?.action
        if (action == "android.intent.action.LOCALE_CHANGED") {
            settings.setCompactLayout(true)
        }
    }
}
