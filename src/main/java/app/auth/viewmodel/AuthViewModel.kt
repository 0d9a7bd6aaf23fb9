/*
 * Exposes four read-only LiveData streams backed by private mutable holders. Two are seeded from
 * preferences at construction, token is filled on demand from the repository, and prompt is pushed
 * from preferences; analytics calls pass straight through.
 */
package app.auth.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsTracker
import app.context.PrefsStore
import app.core.SingleEventLiveData
import app.repository.WidgetController
import presentation.base.BaseViewModel

class AuthViewModel constructor(
    private val analytics: AnalyticsTracker,
    private val authorizationRepository: WidgetController,
    private val preferences: PrefsStore
) : BaseViewModel() {

    private val tokenState = MutableLiveData<String>()
    val token: LiveData<String> = tokenState

    private val loggedInState = MutableLiveData<Boolean>()
    val loggedIn: LiveData<Boolean> = loggedInState

    private val promptEvent = SingleEventLiveData<Boolean>()
    val prompt: LiveData<Boolean> = promptEvent

    private val enabledState = MutableLiveData<Boolean>()
    val enabled: LiveData<Boolean> = enabledState

    /**
     * Preferences are read once here, and nothing else in this class sets loggedIn or enabled, so
     * later preference changes do not reach them.
     */
    init {
        loggedInState.value = preferences.isCompactLayout
        enabledState.value = preferences.isDebugMode
    }

    fun refreshToken() {
        val widgetId = authorizationRepository.getWidgetId()
        tokenState.value = widgetId
    }

    fun requestPrompt() {
        // Emits the inverse of isCompactLayout: false becomes true, and true becomes false.
        promptEvent.setValue(!preferences.isCompactLayout)
    }

    fun reportAnalytics() {
        analytics.logDisableAds()
    }
}
