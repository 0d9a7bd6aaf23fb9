/*
 * Holds the display state of one news item in LiveData fields filled in init, and drives
 * text-to-speech for that item through TtsPlayerManager. A coroutine started in init collects the
 * player state into reading and currentUrl. toggleReading, stopIfUrlChanged and nowPlaying compare
 * currentUrl with news.link to decide whether this item is the one being read. A preference
 * listener registered in init and removed in onCleared recomputes downloadAllowedLiveData. A
 * second coroutine keeps countLabelLiveData in step with the repository count for the link, and
 * subclasses supply loadRelatedItems, which is handed to the player when reading starts.
 */
package app.newsdetail

import android.content.SharedPreferences
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsTracker
import app.analytics.AppConfiguration
import app.context.PrefsStore
import app.core.SingleEventLiveData
import app.core.formatCount
import app.core.stripImagesAndTrim
import app.repository.AppRepository
import com.solrilix.newsaggregatorwidget.data.model.FeedItem
import kotlinx.coroutines.launch
import news.model.NewsDetailModel
import presentation.base.BaseViewModel
import tts.TtsPlayerManager
import java.util.Date

/**
 * Common state and text-to-speech handling for news detail screens.
 */
abstract class AbstractNewsDetailFragmentViewModel(
    val news: NewsDetailModel,
    protected val firebaseAnalytics: AnalyticsTracker,
    protected val conf: AppConfiguration,
    private val ttsPlayerManager: TtsPlayerManager,
    protected val prefs: PrefsStore,
    private val metaInfoRepository: AppRepository,
) : BaseViewModel() {

    val nowPlaying = MutableLiveData<Boolean>()
    val titleLiveData = MutableLiveData<String>()
    val dateLiveData = MutableLiveData<Date>()
    val sourceLiveData = MutableLiveData<String>()
    val urlLiveData = MutableLiveData<String>()
    val descriptionLiveData = MutableLiveData<String>()
    private val _labelLiveData = MutableLiveData<String>()
    val labelLiveData: LiveData<String>
        get() = _labelLiveData
    private val _countLabelLiveData = MutableLiveData<String>()
    val countLabelLiveData: LiveData<String>
        get() = _countLabelLiveData
    val downloadAllowedLiveData = MutableLiveData<Boolean>()
    val hasTitleLiveData = MutableLiveData<Boolean>()
    val hasSummaryLiveData = MutableLiveData<Boolean>()
    val canSpeakLiveData = MutableLiveData<Boolean>()

    val openLinkEvent: SingleEventLiveData<Uri> = SingleEventLiveData<Uri>()

    /**
     * Mirrors the last player state collected in init. Both fields keep their defaults until the
     * first emission arrives.
     */
    var reading: Boolean = false
    var currentUrl: String? = null

    fun getNewsTitle(): String {
        firebaseAnalytics.logPlayVideo(news.link)
        // Throws NullPointerException when videoLink is null. hasNewsTitle reports whether this
        // call can succeed.
        return news.videoLink!!
    }

    abstract suspend fun loadRelatedItems(): List<FeedItem>

    fun hasNewsTitle(): Boolean = !news.videoLink.isNullOrEmpty()

    fun openLink() {
        openLinkEvent.setValue(Uri.parse(news.link))
    }

    fun logLinkClick() {
        firebaseAnalytics.logViewItem(news.link)
    }

    fun toggleReading() {
        // Playing some other link counts as not playing here. For example, with reading true and
        // currentUrl set to another article, the call starts this item instead of stopping
        // playback.
        val currentlyPlaying = reading && currentUrl == news.link
        if (!currentlyPlaying) {
            startReadNews()
        } else {
            stopReading()
        }
    }

    fun startReadNews() {
        scope.launch {
            // loadRelatedItems is awaited before playback starts, so a slow subclass delays
            // reading.
            ttsPlayerManager.startPlaying(news.link, loadRelatedItems())
        }
    }

    fun stopReading() {
        ttsPlayerManager.stopPlaying()
    }

    public override fun onCleared() {
        super.onCleared()
        prefs.unregisterPreferenceListener(preferenceListener)
    }

    fun stopIfUrlChanged() {
        // Stops only when another link is playing and isVibrationEnabled is off.
        if (currentUrl != news.link && reading && !prefs.isVibrationEnabled) {
            stopReading()
        }
    }

    // Refreshes the download flag when one of the network preferences changes.
    private val preferenceListener =
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            when (key) {
                "type_wifi", "download_by_mobile_network" -> {
                    // Uses the same expression as in init, so the flag follows one rule whether it
                    // is set at start or after a preference change.
                    downloadAllowedLiveData.setValue(!prefs.isSoundEnabled && !prefs.isTypeWifi)
                }
            }
        }

    /**
     * Property initializers and init blocks run in source order, so preferenceListener, declared
     * above, is already set when it is registered below.
     */
    init {
        scope.launch {
            ttsPlayerManager.getState().collect {
                reading = it.isPlaying
                currentUrl = it.link
                nowPlaying.setValue(reading && currentUrl == news.link)
            }
        }
        hasTitleLiveData.setValue(!news.videoLink.isNullOrEmpty())
        // The summary is shown only when imageLink is non-empty and isTutorialDone is true. Its
        // text is imageLink.
        val hasSummary = !news.imageLink.isNullOrEmpty() && prefs.isTutorialDone
        hasSummaryLiveData.setValue(hasSummary)
        if (hasSummary) descriptionLiveData.setValue(news.imageLink.orEmpty())

        canSpeakLiveData.setValue(prefs.isDarkMode && conf.isTtsEnabled())
        prefs.registerPreferenceListener(preferenceListener)

        downloadAllowedLiveData.setValue(!prefs.isSoundEnabled && !prefs.isTypeWifi)
        titleLiveData.setValue(news.nameFeed)
        dateLiveData.setValue(news.date)
        sourceLiveData.setValue(news.title)
        urlLiveData.setValue(news.description?.stripImagesAndTrim())

        // The label starts from news.views, while the count label comes only from the repository
        // flow.
        _labelLiveData.setValue(formatCount(news.views))
        scope.launch {
            metaInfoRepository.observeCount(news.link).collect {
                _countLabelLiveData.setValue(formatCount(it))
            }
        }
    }
}
