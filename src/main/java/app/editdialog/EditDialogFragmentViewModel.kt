/*
 * Debounces feed searches from an edit dialog. Each call cancels the pending search, waits one
 * second, then queries up to 100 feeds for the text and publishes their URLs through feedNames. A
 * failed response leaves the previous list in place.
 */
package app.editdialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.repository.FeedRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import presentation.base.BaseViewModel

class EditDialogFragmentViewModel(private val feedRepository: FeedRepository) : BaseViewModel() {

    private val _feedNames = MutableLiveData<List<String>>()
    val feedNames :LiveData<List<String>>
    get() = _feedNames

    private var feedsJob:Job?=null

    fun loadFeeds(text:String){

        // Restart on every change so only the latest text is searched after a short pause
        feedsJob?.cancel()
        feedsJob = scope.launch {
            delay(1000)
            val response = feedRepository.loadFeeds(text, 100)
            if(response.isSuccess){
                // Only each feed's URL is kept, so observers receive URL strings.
                _feedNames.value = response.getOrThrow().map {
                    it.url
                }
            }

        }

    }

}
