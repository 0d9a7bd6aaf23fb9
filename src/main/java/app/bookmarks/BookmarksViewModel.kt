/*
 * Holds the bookmark screen state. A flow from ObserveListItem feeds each successful list into
 * bookmarks and into a local copy. The UI marks entries in selectedBookmarks through
 * setBookmarkSelected, then calls deleteBookmarks or publishSelectedBookmarks. Renames go through
 * upsertBookmark, which checks the trimmed title against that local copy and reports the outcome
 * on uiEvents.
 */
package app.bookmarks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bookmarks.news.ObserveListItem
import app.core.SingleEventLiveData
import app.repository.BookmarkRepository
import com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks.model.BookmarkModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class BookmarksViewModel(
    observeListItem: ObserveListItem,
    private val bookmarkRepository: BookmarkRepository
) : ViewModel() {
    val bookmarks: LiveData<List<BookmarkModel>>
        get() = _bookmarks
    private val _bookmarks = MutableLiveData<List<BookmarkModel>>()

    val selectedCount: LiveData<Int>
        get() = _selectedCount
    private val _selectedCount = MutableLiveData<Int>()

    val uiEvents: LiveData<BookmarkUiEvent>
        get() = _uiEvents
    private val _uiEvents = MutableLiveData<BookmarkUiEvent>()

    // Published selected bookmark.
    val selectedBookmark: LiveData<BookmarkModel>
        get() = _selectedBookmark
    private val _selectedBookmark = SingleEventLiveData<BookmarkModel>()

    // Keep current bookmark list
    private var bookmarkList = emptyList<BookmarkModel>()

    // Keep selected bookmarks in list
    val selectedBookmarks = arrayListOf<BookmarkModel>()

    init {
        // Only successful results update the list, so failures leave bookmarkList at its last good
        // value; postValue accepts emissions from any thread.
        observeListItem.execute(null).onEach {
            it.onSuccess {
                bookmarkList = it
                _bookmarks.postValue(it)
            }
        }.launchIn(viewModelScope)
    }

    fun setBookmarkSelected(bookmark: BookmarkModel, isSelected: Boolean) {
        if (isSelected) {
            selectedBookmarks.add(bookmark)
        } else {
            selectedBookmarks.remove(bookmark)
        }
    }

    fun deleteBookmarks() {
        viewModelScope.launch {
            bookmarkRepository.deleteBookmarks(selectedBookmarks)
        }
    }

    fun publishSelectedBookmarks() {
        // Only the first selected bookmark is published, or null when nothing is selected.
        _selectedBookmark.setValue(selectedBookmarks.firstOrNull())
    }

    fun updatePositions(list: List<BookmarkModel>) = viewModelScope.launch {
        bookmarkRepository.saveBookmarks(list)
    }

    fun upsertBookmark(id: Long, title: String) {
        viewModelScope.launch {
            // A title such as " Tech " becomes "Tech". Blank input gives EmptyTitle. A match with
            // any loaded title, including the renamed bookmark's own, gives Error.
            val n = title.trim()
            if (n.isEmpty()) {
                _uiEvents.value = BookmarkUiEvent.EmptyTitle
            } else if (bookmarkList.any { it.title == n }) {
                _uiEvents.value = BookmarkUiEvent.Error
            } else {
                bookmarkRepository.updateBookmarkTitle(id, n)
                _uiEvents.value = BookmarkUiEvent.Saved
            }
        }
    }
}
