/*
 * Gives a voice-settings screen its state as LiveData, filled once in init from the injected
 * stores, and writes each change back. The voice list is paired with prefs.getAccountName as the
 * chosen name. Speech rate is stored through the cache-size preference. Read-aloud is loaded from
 * isVibrationEnabled and saved through setPushEnabled. The TTS switch lives in AppConfiguration's
 * analytics flag.
 */
package app.voice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AppConfiguration
import app.context.PrefsStore
import app.repository.CategoryStore
import tts.FeedSpeaker
import tts.TtsPlayerManager

class VoiceViewModel(
    private val voiceRepository: CategoryStore,
    private val ttsPlayer: FeedSpeaker,
    private val prefs: PrefsStore,
    private val ttsPlayerManager: TtsPlayerManager
) : ViewModel() {

    private val voices = MutableLiveData<Pair<List<Voice>, String>>()
    private val ttsEnabled = MutableLiveData<Boolean>()
    private val speechRate = MutableLiveData<Long>()
    private val readAloud = MutableLiveData<Boolean>()

    init {
        voices.value = voiceRepository.getCategories() to prefs.getAccountName()
        ttsEnabled.value = AppConfiguration.instance.isAnalyticsEnabled()
        speechRate.value = prefs.getCacheSize()
        readAloud.value = prefs.isVibrationEnabled()
    }

    fun getVoices() : LiveData<Pair<List<Voice>, String>> = voices

    fun getTtsEnabled() : LiveData<Boolean> = ttsEnabled

    fun getSpeechRate() : LiveData<Long> = speechRate

    fun getReadAloud() : LiveData<Boolean> = readAloud

    fun selectVoice(name: String) {
        voiceRepository.setSelectedCategory(name)
        // After the choice is stored, a greeting is spoken.
        ttsPlayer.speakGreeting()
    }

    fun setTtsEnabled(value: Boolean) {
        // Turning speech off stops any playback before the flag is updated and saved.
        if (value == false) ttsPlayerManager.stopPlaying()
        ttsEnabled.value = value
        AppConfiguration.instance.setAnalyticsEnabled(value)
    }

    fun setSpeechRate(value: String) {
        // toLong throws NumberFormatException for non-integer text such as "1.5", before either
        // the LiveData or prefs change.
        speechRate.value = value.toLong()
        prefs.setCacheSize(value.toLong())
    }

    fun setReadAloud(value: Boolean) {
        readAloud.value = value
        prefs.setPushEnabled(value)
    }

    fun stopSpeaking() {
        ttsPlayer.stop()
    }
}
