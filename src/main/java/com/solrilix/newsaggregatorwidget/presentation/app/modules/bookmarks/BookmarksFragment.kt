/*
 * Shows the bookmark list with drag reordering, multi-selection and an options menu for adding,
 * editing and deleting bookmarks. View model LiveData feeds the adapter. Each selection toggle is
 * reported back to the view model and resets the menu's three visibility flags from the selection
 * size. Edit and delete act through the view model and then clear the tracker. tracker is lateinit
 * and built in initViews, so observeData, onCreateOptionsMenu and the back arrow all need
 * initViews to have run first.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks

import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import presentation.base.BaseFragment
import app.bookmarks.BookmarkAdapter
import app.bookmarks.BookmarksViewModel
import com.solrilix.newsaggregatorwidget.R
import app.ui.binding.FragmentBookmarksBinding
import com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks.model.BookmarkModel
import dragdrop.DragStartListener
import app.list.ItemMoveCallback
import app.core.setBackNavigation
import app.core.setMenuVisibility
import org.koin.androidx.viewmodel.ext.android.viewModel
import re.ListItemKeyProvider
import re.RecyclerViewItemLookup

class BookmarksFragment : BaseFragment<FragmentBookmarksBinding>(), DragStartListener {

    private val viewModel by viewModel<BookmarksViewModel>()
    var bookmarksAdapter = BookmarkAdapter()
    var optionsMenu: Menu? = null
    /**
     * Keys are the BookmarkModel objects themselves, stored as Parcelables.
     */
    lateinit var tracker: SelectionTracker<BookmarkModel>
    /**
     * Stays null until initViews attaches it, so an earlier startDrag does nothing.
     */
    var itemTouchHelper: ItemTouchHelper? = null

    companion object {
        /**
         * Also serves as the selection id passed to SelectionTracker.Builder.
         */
        val TAG: String = BookmarksFragment::class.java.simpleName
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding =
        FragmentBookmarksBinding::inflate

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.feed_edit_menu, menu)
        optionsMenu = menu
        // Menu flags follow the selection size: none gives (true, false, false), one gives (false,
        // true, true), and two or more, e.g. three, gives (false, false, true).
        when (tracker.selection.size()) {
            0 -> optionsMenu?.setMenuVisibility(true, false, false)
            1 -> optionsMenu?.setMenuVisibility(false, true, true)
            else -> optionsMenu?.setMenuVisibility(false, false, true)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // After a rename or delete the selection is cleared, so its menu goes with it.
            R.id.menu_edit -> viewModel.publishSelectedBookmarks().also { tracker.clearSelection() }
            R.id.menu_add -> {
                // Adding opens the dialog by destination id with no arguments, unlike the edit
                // path, which passes an id and title.
                findNavController().navigate(R.id.addBookmarkDialogFragment)
            }
            R.id.menu_delete -> viewModel.deleteBookmarks().also { tracker.clearSelection() }
        }
        // Returns super's result whether or not a branch handled the item.
        return super.onOptionsItemSelected(item)

    }

    override fun observeData() {
        viewModel.bookmarks.observe(viewLifecycleOwner) {
            bookmarksAdapter.submitList(it)
        }
        viewModel.selectedCount.observe(viewLifecycleOwner) {
            // The emitted count is passed on as an adapter position to redraw.
            bookmarksAdapter.notifyItemChanged(it)
        }
        // Each emitted bookmark opens the add-bookmark dialog with that bookmark's id and title.
        viewModel.selectedBookmark.observe(viewLifecycleOwner) {
            val directions = BookmarksDirections.BookmarksDirectionsFactory.actionToAddBookmark(
                it.bookmarkId,
                it.title
            )
            findNavController().navigate(directions)
        }

        tracker.addObserver(object : SelectionTracker.SelectionObserver<BookmarkModel>() {
            override fun onItemStateChanged(key: BookmarkModel, selected: Boolean) {
                super.onItemStateChanged(key, selected)
                // Mirrors every toggle into the view model, whose selectedBookmarks initViews
                // re-applies to a newly built tracker.
                viewModel.setBookmarkSelected(key, selected)
                // Unlike onCreateOptionsMenu, only sizes 0, 1 and 2 match here, and three or more
                // leave the menu as it is.
                when (tracker.selection.size()) {
                    0 -> optionsMenu?.setMenuVisibility(true, false, false)
                    1 -> optionsMenu?.setMenuVisibility(false, true, true)
                    2 -> optionsMenu?.setMenuVisibility(false, false, true)
                }
            }
        })
    }

    override fun initViews() {
        (activity as? AppCompatActivity)?.setSupportActionBar(requireBinding.toolbar)
        setHasOptionsMenu(true)
        // The back arrow first clears an active selection. It navigates up only when nothing is
        // selected.
        requireBinding.toolbar.setBackNavigation {
            if (tracker.selection.isEmpty) {
                findNavController().navigateUp()
            } else tracker.clearSelection()
        }
        // The adapter's onItemMove handles each move step, and reallyMoved passes the adapter's
        // whole current item list to updatePositions.
        val moveCallback = ItemMoveCallback(
            bookmarksAdapter::onItemMove,
            reallyMoved = {
                viewModel.updatePositions(bookmarksAdapter.items)
            }
        )
        itemTouchHelper = ItemTouchHelper(moveCallback)
        itemTouchHelper?.attachToRecyclerView(requireBinding.recyclerView)

        // With no item animator, list updates and selection redraws appear without animation.
        requireBinding.recyclerView.itemAnimator = null

        requireBinding.recyclerView.adapter =
            bookmarksAdapter.apply {
                onItemClick = this@BookmarksFragment::itemClickListener
                listener = this@BookmarksFragment
            }
        requireBinding.recyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false).orientation
            )
        )
        // Built after the adapter is set, since the key provider and item lookup take the adapter
        // and RecyclerView, and SelectionPredicate vets each change.
        tracker = SelectionTracker.Builder(
            TAG,
            requireBinding.recyclerView,
            ListItemKeyProvider(bookmarksAdapter),
            RecyclerViewItemLookup(requireBinding.recyclerView),
            StorageStrategy.createParcelableStorage(BookmarkModel::class.java)
        )
            .withSelectionPredicate(SelectionPredicate()).build()
        // Re-applies the selection the view model already holds.
        tracker.setItemsSelected(viewModel.selectedBookmarks, true)
        // Assigned only after build, as the tracker needs the adapter first.
        bookmarksAdapter.callback = tracker
    }

    override fun startDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper?.startDrag(viewHolder)
    }

    fun itemClickListener(bookmarkModel: BookmarkModel) {
        val directions = BookmarksDirections.actionToBookmarkDetails(
            bookmarkId = bookmarkModel.bookmarkId,
            // The built-in bookmark with id 1 shows a localized title
            bookmarkTitle = if (bookmarkModel.bookmarkId == 1L) {
                requireContext().getString(R.string.general_bookmark)
            } else {
                bookmarkModel.title
            }
        )
        findNavController().navigate(directions)
    }

    /**
     * canSelectMultiple and canSetStateAtPosition always allow, so canSetStateForKey alone
     * decides, for both selecting and deselecting.
     */
    class SelectionPredicate : SelectionTracker.SelectionPredicate<BookmarkModel>() {
        override fun canSelectMultiple(): Boolean = true
        override fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean = true
        override fun canSetStateForKey(key: BookmarkModel, nextState: Boolean): Boolean {
            // The built-in bookmark with id 1 can't be selected
            return key.bookmarkId != 1L
        }
    }
}
