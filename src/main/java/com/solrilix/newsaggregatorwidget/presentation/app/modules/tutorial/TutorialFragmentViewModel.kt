package com.solrilix.newsaggregatorwidget.presentation.app.modules.tutorial

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TutorialFragmentViewModel : BaseViewModel() {
    enum class NavigationEvent {
        TUTORIAL,
        SPLASH,
        LOCATION,
        LOCATION_DIALOG
    }

    private val actionEvent = SingleLiveEvent<Unit>()
    private val dialogEvent = MutableLiveData<TutorialStepEvent>()

    init {
        // Observers receive Intro as soon as they start observing.
        dialogEvent.value = TutorialStepEvent.Intro
    }

    fun navigation(stepEvent: TutorialStepEvent) {
        viewModelScope.launch {
            // Waits 300 ms before publishing the step.
            delay(200 + 100)
            if (stepEvent == TutorialStepEvent.Intro) {
                // actionEvent fires only for Intro.
                actionEvent.setDataSaver(true)
            }
            // viewModelScope runs on the main thread, so value can be set directly.
            dialogEvent.value = stepEvent
        }
    }
}
