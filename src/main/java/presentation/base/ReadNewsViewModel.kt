/*
 * Base for screens that read news aloud: it keeps display and playback settings in LiveData,
 * refreshes them when preference keys change, and stops the TTS player when another link is shown.
 * One listener is registered with both PrefsStore and SharedPreferences at construction and
 * removed from both in onCleared, so the two must stay paired. Subclasses supply
 * startOrStopReadNews.
 */
package presentation.base

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.AppConfiguration
import app.context.PrefsStore
import app.core.ImageSize
import app.core.SingleEventLiveData
import core.logging.Logger
import com.solrilix.newsaggregatorwidget.presentation.app.modules.base.NavigationEvent
import tts.TtsPlayerManager

/**
 * configuration is a plain constructor parameter, kept alive only through the listener lambda that
 * captures it.
 */
abstract class ReadNewsViewModel(
    private val log: Logger,
    configuration: AppConfiguration,
    private val preferences: SharedPreferences,
    private val ttsPlayerManager: TtsPlayerManager,
    private val storage: PrefsStore
) : BaseViewModel() {

    /**
     * onLinkChanged stops playback only while this is true.
     */
    var readingActive = false
    /**
     * Set once in init from storage.getLanguage(); no listener branch updates it.
     */
    private val _rating = MutableLiveData<ImageSize>()
    val rating: LiveData<ImageSize> get() = _rating
    /**
     * Set once in init from storage.isTutorialDone(); the listener never refreshes it.
     */
    private val _downloadOnWifi = MutableLiveData<Boolean>()
    val downloadOnWifi: LiveData<Boolean> get() = _downloadOnWifi
    private val _ttsVoiceEnabled = MutableLiveData<Boolean>()
    val ttsVoiceEnabled: LiveData<Boolean> get() = _ttsVoiceEnabled
    private val _mobileDataAllowed = MutableLiveData<Boolean>()
    val mobileDataAllowed: LiveData<Boolean> get() = _mobileDataAllowed
    val loading = MutableLiveData<Boolean>()
    val loadingData: LiveData<Boolean> get() = loading
    val messages = SingleEventLiveData<NavigationEvent>()
    val messagesData: LiveData<NavigationEvent> get() = messages
    /**
     * Emits Unit whenever one of the four font size or colour keys changes.
     */
    val events = SingleEventLiveData<Unit>()
    var currentLink: String? = null

    /**
     * Mirrors storage.isVibrationEnabled(), read in init and again on ENABLE_BACKGROUND_MODE_KEY;
     * while true, link changes leave playback running.
     */
    var backgroundMode = false
        private set

    /**
     * The default is read at call time, so a call without an argument uses whatever currentLink
     * holds then.
     */
    abstract fun startOrStopReadNews(currentLink: String? = this.currentLink)

    /**
     * Example: readingActive true, currentLink "a", link "b", backgroundMode false leads to
     * stopReading. currentLink itself is left unchanged.
     */
    fun onLinkChanged(link: String) {
        if (readingActive && link != currentLink && !backgroundMode) stopReading()
    }

    fun stopReading() {
        ttsPlayerManager.stopPlaying()
    }

    /**
     * Keys not listed are ignored.
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        when (key) {
            META_APP_FONT_SIZE_KEY,
            META_APP_FONT_COLOR_KEY,
            TITLE_APP_FONT_SIZE_KEY,
            TITLE_APP_FONT_COLOR_KEY -> events.setValue(Unit)

            // Unlike init, this branch ignores storage.isDarkMode() and uses only
            // configuration.isTtsAvailable().
            TTS_VOICE_ONOFF_KEY -> {
                _ttsVoiceEnabled.setValue(configuration.isTtsAvailable())
                // True only when isSoundEnabled() and isTypeWifi() are both false.
                _mobileDataAllowed.setValue(
                    !storage.isSoundEnabled() && !storage.isTypeWifi()
                )
            }

            ENABLE_BACKGROUND_MODE_KEY -> {
                backgroundMode = storage.isVibrationEnabled()
            }

            // Same recomputation as in the TTS branch.
            TYPE_WIFI_KEY, DOWNLOAD_BY_MOBILE_NETWORK_KEY -> {
                _mobileDataAllowed.setValue(
                    !storage.isSoundEnabled() && !storage.isTypeWifi()
                )
            }
        }
    }

    /**
     * Must come after preferenceListener: initialisers run in declaration order, and an earlier
     * block would register null.
     */
    init {
        storage.registerPreferenceListener(preferenceListener)
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener)

        backgroundMode = storage.isVibrationEnabled()

        _rating.setValue(ImageSize.fromValue(storage.getLanguage()))
        _downloadOnWifi.setValue(storage.isTutorialDone())
        // Voice is on only when storage.isDarkMode() and TTS availability are both true.
        _ttsVoiceEnabled.setValue(storage.isDarkMode() && configuration.isTtsAvailable())
        _mobileDataAllowed.setValue(
            !storage.isSoundEnabled() && !storage.isTypeWifi()
        )
    }

    /**
     * Removes the listener from both stores, matching the two registrations in init.
     */
    override fun onCleared() {
        super.onCleared()
        storage.unregisterPreferenceListener(preferenceListener)
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }

    /**
     * The listener matches these strings exactly against the changed key.
     */
    private companion object {
        const val META_APP_FONT_SIZE_KEY = "meta_app_font_size"
        const val META_APP_FONT_COLOR_KEY = "meta_app_font_color"
        const val TITLE_APP_FONT_SIZE_KEY = "title_app_font_size"
        const val TITLE_APP_FONT_COLOR_KEY = "title_app_font_color"
        const val TTS_VOICE_ONOFF_KEY = "tts_voice_onoff"
        const val ENABLE_BACKGROUND_MODE_KEY = "enable_background_mode"
        const val TYPE_WIFI_KEY = "type_wifi"
        const val DOWNLOAD_BY_MOBILE_NETWORK_KEY = "download_by_mobile_network"
    }
}
