/*
 * Backs the account settings screen: it tracks sign-in state, keeps the fetched feed list and the
 * local feed repository in step, and sends profile, token and rate data after sign-in. The init
 * block collects the flows from the feed fetcher, feed poster, filter store and profile use case
 * for the life of scope, and turns their results into LiveData that the screen observes. A fetched
 * list that differs from the local feeds is held in feeds until saveFeeds stores it. Calls made
 * after sign-in join the upload job, so they run only once its fetch has finished.
 */
package app.settings

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsTracker
import app.context.PrefsStore
import app.core.AuthUtils
import app.core.SingleEventLiveData
import app.domain.profile.UpdateProfileUseCase
import app.feeds.FeedFilterStore
import app.feeds.FeedListFetcher
import app.feeds.FeedQueryStore
import app.mapper.UserSession
import app.repository.AppRepository
import app.repository.AuthRepository
import app.repository.BearerSource
import app.repository.FeedRepository
import app.repository.WidgetController
import app.sync.SyncStatus
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.data.model.Feed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import presentation.base.BaseViewModel
import java.util.Collections

class AccountViewModel(
    private val serverApiRepository: AuthRepository,
    private val postFeedsUseCase: FeedQueryStore,
    private val saveFeedsAfterSynchUseCase: FeedFilterStore,
    private val updateProfileUseCase: UpdateProfileUseCase,
    private val loadFeedUseCase: FeedListFetcher,
    private val sendFcmTokenRepository: BearerSource,
    private val feedRepository: FeedRepository,
    private val appFirebaseAnalytics: AnalyticsTracker,
    private val authorizationRepository: WidgetController,
    private val metaInfoRepository: AppRepository,
    private val prefs: PrefsStore,
) : BaseViewModel() {
    private val syncState = SingleEventLiveData<SyncStatus>()
    private val feedsUpdated = SingleEventLiveData<Unit>()
    private val messageId = SingleEventLiveData<Int>()
    private val authState = MutableLiveData<UserSession>()
    private val authIntent = SingleEventLiveData<Intent>()
    private val syncEnabled = SingleEventLiveData<Boolean>()
    private var feeds: List<Feed>? = null
    /** The upload of the account just signed in: the calls that follow sign-in wait for its session. */
    private var upload: Job? = null

    init {
        authState.postValue(
            authorizationRepository.observeState()?.let { UserSession.SignedIn(it) } ?: UserSession.SignedOut,
        )
        syncEnabled.setValue(prefs.isLocationEnabled())
        loadFeedUseCase.observe()
            .onEach { result ->
                result.onSuccess {
                    // A null or empty fetched list is not compared; the local feeds are posted
                    // instead.
                    if (it.isNullOrEmpty()) {
                        sendSettings()
                        return@onEach
                    }
                    val serverFeeds = feedRepository.getAllFeeds()
                    // Both lists are copied because feedListsMatch sorts its arguments in place. A
                    // match leaves feeds as it is and fires no event.
                    if (!feedListsMatch(it.toMutableList(), serverFeeds.toMutableList())) {
                        this.feeds = it
                        feedsUpdated.setValue(Unit)
                    }
                }.onFailure {
                    // Any fetch failure switches sync off through syncState.
                    syncState.postValue(SyncStatus.DISABLE_SYNC)
                    it.printStackTrace()
                }
            }
            .launchIn(scope)

        // This flow is collected only so that it runs; nothing here reacts to what post produces.
        postFeedsUseCase.observe()
            .launchIn(scope)

        saveFeedsAfterSynchUseCase.observe()
            .onEach { result ->
                if (result.isSuccess)
                    // Failed results are dropped, and getOrThrow cannot throw here because
                    // isSuccess was checked first.
                    syncState.postValue(result.getOrThrow())
            }
            .launchIn(scope)

        updateProfileUseCase.observe()
            .onEach { result ->
                result.onSuccess {
                    messageId.postValue(R.string.authorization_successful)
                    // The token is sent only after a successful profile update.
                    sendFcmToken()
                }.onFailure {
                    messageId.postValue(R.string.authorisation_error)
                    it.printStackTrace()
                }
            }
            .launchIn(scope)
    }

    /**
     * Orders feeds by url, ignoring case; both feedComparator and feedListsMatch rely on this
     * order.
     */
    fun compareByTitle(obj1: Feed, obj2: Feed) =
        obj1.url.compareTo(obj2.url, ignoreCase = true)

    fun onAuthIntent(intent: Intent) {
        // When the intent yields no account, nothing changes and upload keeps any earlier job.
        authorizationRepository.observeIntent(intent)?.also {
            authState.postValue(UserSession.SignedIn(it))
            // Only the latest job is kept, and observeProfileUpdate and loadUserRates wait for it.
            upload = scope.launch { authorizationRepository.fetchData() }
        }
    }

    fun getSyncEnabled(): LiveData<Boolean> = syncEnabled

    fun reloadFeeds() {
        loadFeedUseCase.reload()
    }

    fun feedComparator() = Comparator<Feed> { left, right ->
        compareByTitle(left, right)
    }

    fun observeProfileUpdate() = scope.launch {
        // If no sign-in happened in this view model, upload is null and the update starts at once.
        upload?.join()
        updateProfileUseCase.execute(prefs.isCompactLayout())
    }

    fun loadUserRates() =
        scope.launch {
            upload?.join()
            // Fetched items are saved only on success; a failure is only printed.
            metaInfoRepository.fetchAllItems()
                .onSuccess {
                    metaInfoRepository.saveAll(it)
                }.onFailure {
                    it.printStackTrace()
                }
        }

    fun saveFeeds() {
        // Does nothing until the feed flow has stored a list that differs from the local one.
        feeds?.also(saveFeedsAfterSynchUseCase::save)
    }

    fun getAuthIntent(): LiveData<Intent> = authIntent
    fun getMessageId(): LiveData<Int> = messageId

    fun trackEvent() {
        appFirebaseAnalytics.logLogin()
    }

    fun sendFcmToken() {
        sendFcmTokenRepository.observeBearer().flowOn(Dispatchers.IO).launchIn(scope)
    }

    fun sendSettings() =
        scope.launch {
            // Posts every feed the repository holds.
            postFeedsUseCase.post(feedRepository.getAllFeeds())
        }

    fun updateServerToken() {
        // The bearer header is built from the stored user name and passed to the auth repository.
        val token = AuthUtils.createBearerHeader(prefs.getUserName())
        serverApiRepository.saveBearer(token)
    }

    fun getSyncState(): LiveData<SyncStatus> = syncState
    fun getAuthState(): LiveData<UserSession> = authState
    fun getFeedsUpdated(): LiveData<Unit> = feedsUpdated
    fun toggleAuth(): Boolean {
        // When signed in, this updates the widget and posts SignedOut; otherwise it posts the
        // launch intent for the screen to start. It returns true in both cases.
        if (authState.value is UserSession.SignedIn) {
            authorizationRepository.updateWidget()
            authState.postValue(UserSession.SignedOut)
        } else {
            authIntent.postValue(authorizationRepository.getLaunchIntent())
        }
        return true
    }

    fun refreshMetaInfo() {
        metaInfoRepository.resetAll()
    }

    fun setSyncEnabled(enabled: Boolean) {
        // The flag is persisted before the LiveData is set.
        prefs.setOfflineMode(enabled)
        syncEnabled.setValue(enabled)
    }

    /**
     * Sizes are checked first, so a null list1, or lists of 2 and 3 feeds, return false without
     * sorting. Both lists are then sorted by url and compared pair by pair on name, url, enable
     * and position. For example, [b, a] and [a, b] with equal fields match, but the same feeds
     * with different positions do not.
     */
    fun feedListsMatch(list1: List<Feed>?, list2: List<Feed>): Boolean {
        if (list1 == null || list2.size != list1.size)
            return false

        Collections.sort(list2, feedComparator())
        Collections.sort(list1, feedComparator())

        for (i in list2.indices) {
            val feed1 = list2[i]
            val feed2 = list1[i]

            if (feed1.name != feed2.name ||
                feed1.url != feed2.url ||
                feed1.enable != feed2.enable ||
                feed1.position != feed2.position
            ) {
                return false
            }
        }
        return true
    }
}
