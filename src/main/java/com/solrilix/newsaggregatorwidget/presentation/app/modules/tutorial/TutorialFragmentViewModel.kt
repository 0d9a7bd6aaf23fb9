package com.solrilix.newsaggregatorwidget.presentation.app.modules.tutorial

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.context.PrefsStore
import app.core.SingleEventLiveData
import app.feeds.DateStore
import app.feeds.FeedQueryStore
import app.repository.AppRepository
import app.repository.FeedRepository
import app.repository.WidgetController
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import presentation.base.BaseViewModel

/**
 * Drives the start screen (splash, tutorial pages, or the way to the location screen) and each
 * tutorial page. Built by di/TutorialViewModelDefinition; the pages' extra parameters are not used.
 */
class TutorialFragmentViewModel(
    private val analytics: AnalyticsTracker,
    private val dateStore: DateStore,
    private val feedRepository: FeedRepository,
    private val feedQueryStore: FeedQueryStore,
    private val appPrefs: PrefsStore,
    private val widgetController: WidgetController,
    private val appRepository: AppRepository
) : BaseViewModel() {
    enum class NavigationEvent {
        TUTORIAL,
        SPLASH,
        LOCATION,
        LOCATION_DIALOG
    }

    private val navigation = SingleEventLiveData<NavigationEvent>()
    private val preview = SingleEventLiveData<Unit>()
    private val step = MutableLiveData<TutorialEvent>()
    private var isStartScreen = false

    fun navigationEvents(): LiveData<NavigationEvent> = navigation

    fun previewEvents(): LiveData<Unit> = preview

    fun stepData(): LiveData<TutorialEvent> = step

    /**
     * Picks what the screen shows: the pages when it is not the start screen (widget guide);
     * else on a fresh install the region screen first ("SYNC_STATE", read by isPinEnabled; every
     * exit of that screen clears it and comes back here); else the tutorial until it was skipped
     * or finished ("dont_show_tutorial"); then, once, the region dialog while no country is stored
     * ("user_country", read by getUserEmail; "showSelectLocationDialog", read by isSyncEnabled, is
     * cleared so leaving the region screen does not bring it back); else the splash.
     */
    fun reset() {
        val event = when {
            !isStartScreen -> NavigationEvent.TUTORIAL
            appPrefs.isPinEnabled() -> NavigationEvent.LOCATION
            !appPrefs.isShowTips() -> NavigationEvent.TUTORIAL
            appPrefs.getUserEmail().isNullOrEmpty() && appPrefs.isSyncEnabled() -> {
                appPrefs.setSyncEnabled(false)
                NavigationEvent.LOCATION_DIALOG
            }
            else -> NavigationEvent.SPLASH
        }
        navigation.setValue(event)
    }

    /**
     * Restores the signed-in account silently; a failure is only reported.
     */
    fun restore() {
        scope.launch {
            widgetController.fetchData()
        }
    }

    /**
     * Marks this screen as the app's start screen (TutorialFragment calls it, the widget guide
     * does not), so reset may lead on to the splash or the location screen.
     */
    fun markShown() {
        isStartScreen = true
    }

    /**
     * Loads the preset feeds when the app is not yet configured.
     */
    fun loadSettings() {
        scope.launch {
            dateStore.execute()
        }
    }

    /**
     * The pager is in place, so the splash preview can go.
     */
    fun onSetupTabs() {
        preview.setValue(Unit)
    }

    fun onTabsShown() {
        analytics.logTutorialBegin()
    }

    fun onTutorialDone() {
        analytics.logTutorialComplete()
    }

    /**
     * Publishes the page's step after a short pause (300 ms). Reaching the intro page at start
     * counts as having seen the tutorial ("dont_show_tutorial", the same flag the skip button sets).
     */
    fun setStep(stepEvent: TutorialEvent) {
        viewModelScope.launch {
            delay(200 + 100)
            if (stepEvent == TutorialEvent.IntroTutorialStep.instance) {
                appPrefs.setDataSaver(true)
            }
            step.value = stepEvent
        }
    }
}
