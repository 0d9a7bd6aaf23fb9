/*
 * Runs two one-second countdowns, one from 14 and one from 4, and publishes each value to LiveData
 * that a screen can observe. Each countdown only moves on while skipEnabled is true. While it is
 * false, the loop still wakes every second but publishes nothing, so setSkipEnabled pauses and
 * resumes both countdowns.
 */
package app.ad

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import presentation.base.BaseViewModel

class AdActivityViewModel: BaseViewModel() {

    private var skipEnabled: Boolean = false

    private val skipCountdown = MutableLiveData<Int>()
    private val buttonCountdown = MutableLiveData<Int>()

    fun delayedSkipToNews() {
        // The value is published before it is decremented, so observers see 14 down to 0 (fifteen
        // values) and then the coroutine ends.
        var counter = 14
        scope.launch {
            while (counter >= 0) {
                if (getSkipEnabled()) {
                    skipCountdown.value = counter
                    counter--
                }
                delay(1000L)
            }
        }
    }

    fun delayedButtonEnabled() {
        var counter = 4
        scope.launch {
            while (counter >= 0) {
                if(getSkipEnabled()) {
                    buttonCountdown.value = counter
                    counter--
                }
                delay(1000L)
            }
        }
    }

    fun getSkipCountdown(): LiveData<Int> = skipCountdown

    fun getButtonCountdown(): LiveData<Int> = buttonCountdown

    fun getSkipEnabled(): Boolean = skipEnabled

    fun setSkipEnabled(value: Boolean) {
        skipEnabled = value
    }

    companion object
}
