/*
 * Activity-level view model that, on creation, starts a five-minute countdown toward a rating
 * prompt and calls execute on the constructor's store in the background. Both run in
 * viewModelScope, so they are cancelled when the view model is cleared. It also exposes a reload
 * signal that observers receive each time triggerReload sets it.
 */
package app.presentation.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.SingleEventLiveData
import app.feeds.TimestampStore
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivityViewModel(
    deleteNonWorkingFeedsUseCase: TimestampStore,
) : ViewModel() {
    private val _reloadTrigger = MutableLiveData<Unit>()
    val reloadTrigger: LiveData<Unit> get() = _reloadTrigger

    private val ratingVisible = MutableLiveData<Boolean>()
    var ratingTimestamp: Long? = null

    // Emitted once the rating timer has elapsed
    private val ratingPromptEvent = SingleEventLiveData<Unit>()
    val ratingPrompt: LiveData<Unit> get() = ratingPromptEvent

    private val pendingMessages = SingleEventLiveData<List<String>>()

    init {
        ratingTimer()
        viewModelScope.launch {
            deleteNonWorkingFeedsUseCase.execute()
        }
    }

    /**
     * Each call launches a separate timer, so calling it again after init can emit the prompt more
     * than once.
     */
    fun ratingTimer() {
        viewModelScope.launch {
            delay(5 * 60 * 1000L) // 5 മിനിറ്റ്
            ratingPromptEvent.value = Unit
        }
    }

    fun setRatingVisible(visible: Boolean) {
        // postValue may be called from any thread; the value is delivered later on the main
        // thread.
        ratingVisible.postValue(visible)
    }

    fun triggerReload() {
        // Setting value must happen on the main thread; observers receive Unit on every call.
        _reloadTrigger.value = Unit
    }

    companion object {

    }
}
