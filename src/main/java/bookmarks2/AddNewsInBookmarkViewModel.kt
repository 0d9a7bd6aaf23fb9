/*
 * Backs a screen that lists the bookmarks for one link, headed by an add entry, and toggles
 * whether the link is stored in each bookmark. The init block collects a flow from observeListItem
 * for the link on the shared scope and posts each successful list, with AddNewsItem first, to
 * items. Checkbox changes go straight to the repository, while selected titles are kept locally
 * and emitted only when publishSelectedTitles is called.
 */
package bookmarks2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.bookmarks.news.ObserveListItem
import items.ListItem
import app.core.SingleEventLiveData
import app.repository.BookmarkRepository
import com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks.model.BookmarkModel
import presentation.base.BaseViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class AddNewsInBookmarkViewModel(
    observeListItem: ObserveListItem,
    private val link: String,
    private val bookmarkRepository: BookmarkRepository
) : BaseViewModel() {

    private val items = MutableLiveData<List<ListItem>>()
    private val selectedTitlesLiveData = SingleEventLiveData<List<String>>()
    /**
     * Edited by updateSelectedTitle; adding the same title twice keeps both, and remove drops only
     * the first match.
     */
    private val selectedTitles = mutableListOf<String>()

    init {
        observeListItem.execute(link)
            .onEach {
                // Failed results are skipped, so observers keep the last posted list.
                it.onSuccess { items: List<BookmarkModel> ->
                    val newsItems = mutableListOf<ListItem>()
                    newsItems.add(AddNewsItem)
                    newsItems.addAll(items)
                    this@AddNewsInBookmarkViewModel.items.postValue(newsItems)
                }
            }
            .launchIn(scope)
    }

    fun getItems(): LiveData<List<ListItem>> = items

    fun getSelectedTitles(): LiveData<List<String>> = selectedTitlesLiveData

    /**
     * A checked bookmark gets the link inserted, and an unchecked one has it deleted.
     */
    fun addOrRemoveNews(bookmarkId: Long, isChecked: Boolean) {
        scope.launch {
            if (isChecked) {
                bookmarkRepository.insertBookmark(link, bookmarkId)
            } else {
                bookmarkRepository.deleteBookmark(link, bookmarkId)
            }
        }
    }

    fun publishSelectedTitles() {
        selectedTitlesLiveData.setValue(selectedTitles)
    }

    fun updateSelectedTitle(title: String, isChecked: Boolean) {
        if (isChecked) {
            selectedTitles.add(title)
        } else {
            selectedTitles.remove(title)
        }
    }
}
