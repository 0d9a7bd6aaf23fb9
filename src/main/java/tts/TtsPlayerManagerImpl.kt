/*
 * Drives text-to-speech playback over a list of feed items, publishing what is playing as a
 * StateFlow and telling home-screen widgets and the voice notification about starts and stops.
 * startPlaying or startPlayingFlow sets the item list and picks the first item to play. playItem
 * speaks that item and, through the speaker's second callback, moves on to the following item
 * until the list runs out, when stopPlaying resets the state. The items list, backgroundMode and
 * activeJob are shared between these methods, the preference listener and coroutines launched in
 * scope. LastUrlStore.lastUrl records the item whose first speaker callback arrived, and
 * stopPlaying and updateState read it back.
 */
package tts

import android.content.Context
import android.content.SharedPreferences
import app.analytics.AppConfiguration
import app.context.PrefsStore
import app.core.sendWidgetBroadcast
import app.repository.LastUrlStore
import app.repository.AppRepository
import core.logging.Logger
import com.solrilix.newsaggregatorwidget.data.model.FeedItem
import domain.model.PlayingState
import com.solrilix.newsaggregatorwidget.domain.model.SwitchPosition
import com.solrilix.newsaggregatorwidget.presentation.voice_notification.VoiceNotificationsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class TtsPlayerManagerImpl(
    private val context: Context,
    private val player: FeedSpeaker,
    private val ttsPlayerRepository: LastUrlStore,
    private val notificationManager: VoiceNotificationsManager,
    private val metaInfoRepository: AppRepository,
    private val log: Logger,
    private val prefs: PrefsStore,
    private val scope: CoroutineScope
) : TtsPlayerManager {

    /**
     * Starts idle with no link; only this class writes it, while callers get the read-only view
     * below.
     */
    private val stateFlow = MutableStateFlow(
        PlayingState(
            isPlaying = false,
            link = null
        )
    )
    private val state = stateFlow as StateFlow<PlayingState>
    private var activeJob: Job? = null
    /**
     * Decides whether notifications are updated during playback; the preference listener refreshes
     * it.
     */
    private var backgroundMode = prefs.isVibrationEnabled
    private var items: List<FeedItem> = listOf()
    private val preferenceListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            when (key) {
                "enable_background_mode" -> {
                    // Only the "enable_background_mode" key is handled; switching it off also ends
                    // the notification's playback.
                    backgroundMode = prefs.isVibrationEnabled
                    if (!backgroundMode) {
                        notificationManager.stopPlayback()
                    }
                }
            }
        }

    private fun listenForPrefsChanges() {
        prefs.let {
            it.registerPreferenceListener(preferenceListener)
        }
    }

    init {
        listenForPrefsChanges()
    }

    override fun isPlaying(): Boolean = player.isSpeaking()
    override fun startPlaying(link: String?, items: List<FeedItem>) {
        // Cancels any collection started by startPlayingFlow, so an older flow can no longer
        // replace the items.
        activeJob?.cancel()
        activeJob = null
        // An empty list keeps the previous items, so playback restarts from the last known list.
        if (items.isNotEmpty()) {
            this.items = items
        }
        // An unknown link falls back to the first item; with items [a, b] and a link to neither, a
        // plays.
        val item: FeedItem? = if (link != null) {
            this.items.find { it.link == link } ?: this.items.firstOrNull()
        } else {
            this.items.firstOrNull()
        }
        if (item != null) {
            if (item.link.isNotBlank()) {
                playItem(item)
            } else {
                log.debug("Link for reading is blank")
            }
        } else {
            // Reached only when both the new list and the stored list are empty.
            log.error("Unexpected element index")
        }
    }

    override fun updateState() {
        if (player.isSpeaking()) {
            // Reports the link kept in the store, not the one passed to playItem.
            stateFlow.value = PlayingState(player.isSpeaking(), ttsPlayerRepository.lastUrl)
        } else {
            stateFlow.value = PlayingState(player.isSpeaking(), null)
        }
    }

    override fun getState() = state

    override fun stopPlaying() {
        activeJob?.cancel()
        activeJob = null
        val url: String? = ttsPlayerRepository.lastUrl
        val item = items.find {
            it.link == url
        }
        player.stop()
        stateFlow.value = PlayingState(false, url)
        context.sendWidgetBroadcast(
            "com.solrilix.newsaggregatorwidget.ACTION_STOP_PLAYING",
            url
        )
        // The notification stays, marked as not playing, only if the last URL matches an item,
        // background mode is on and analytics is enabled; otherwise it is stopped.
        if (item != null && backgroundMode && AppConfiguration.instance.isAnalyticsEnabled()) {
            notificationManager.updateNotification(item, false)
        } else {
            notificationManager.stopPlayback()
        }
    }

    override fun skip(link: String?, switchPosition: SwitchPosition) {
        // A null link does nothing.
        val currentUrl = link ?: return
        when (switchPosition) {
            SwitchPosition.NEXT -> {
                // indexOfFirst gives -1 for an unknown link, so NEXT then plays items[0].
                val nextIndex = items.indexOfFirst { it.link == currentUrl }.plus(1)
                if (nextIndex < items.size) {
                    playItem(items[nextIndex])
                } else {
                    stopPlaying()
                }
            }

            SwitchPosition.PREVIOUS -> {
                // For an unknown link this gives -2, so PREVIOUS stops.
                val prevIndex = items.indexOfFirst { it.link == currentUrl }.minus(1)
                if (prevIndex >= 0) {
                    playItem(items[prevIndex])
                } else {
                    stopPlaying()
                }
            }

            else -> {}
        }
    }

    override fun startPlayingFlow(link: String?, itemsFlow: Flow<List<FeedItem>>) {
        scope.launch {
            itemsFlow.firstOrNull()?.let { items ->
                startPlaying(link, items)
            }
            // The first emission has already started playback; later non-null emissions only
            // replace the list, and a null one stops.
            activeJob = itemsFlow.onEach {
                if (it != null) {
                    items = it
                } else {
                    stopPlaying()
                }
            }.launchIn(scope)
        }
    }

    private fun playItem(item: FeedItem) {
        // The state is marked as playing and widgets are told before speech begins.
        stateFlow.value = PlayingState(true, item.link)
        context.sendWidgetBroadcast(
            "com.solrilix.newsaggregatorwidget.ACTION_START_PLAYING",
            item.link
        )
        player.speak(
            "${item.title} ... ${item.description ?: ""}",
            item,
            { msg ->
                if (msg == "3") {
                    // A "3" message stops playback; any other message records this item as last
                    // played and refreshes the state and notification.
                    stopPlaying()
                } else {
                    if (backgroundMode) {
                        notificationManager.updateNotification(item, true)
                    }
                    ttsPlayerRepository.lastUrl = item.link
                    stateFlow.value = PlayingState(true, item.link)
                }
            },
            { msg ->
                if (msg == "2") {
                    // On "2" the item is marked viewed in the background and the next item is
                    // found by equality; with items [a, b], finishing a plays b and finishing b
                    // stops.
                    scope.launch {
                        metaInfoRepository.markItemViewed(item.link)
                    }
                    val index = items.indexOfFirst { it == item }
                    val nextIndex = index.plus(1)
                    // nextIndex 0 means the finished item is no longer in the list
                    if (nextIndex < items.size && nextIndex != 0) {
                        playItem(items[nextIndex])
                    } else {
                        stopPlaying()
                    }
                }
            }
        )
    }
}
