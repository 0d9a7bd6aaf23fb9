/*
 * A bottom sheet that lets the user tick which bookmarks a news link belongs to, using a view
 * model built from the link passed in the navigation arguments. The view model's item list fills
 * the adapter, and each checkbox change goes back to the view model. Its selected titles are
 * handed to the previous screen under "ADDED_TO_BOOKMARKS", and the view model is asked to publish
 * them when the sheet is dismissed.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks.diaolg

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import presentation.base.BaseBottomSheetDialog
import bookmarks2.AddNewsInBookmarkDialogFragmentArgs
import bookmarks2.AddNewsInBookmarkViewModel
import bookmarks2.BookmarkAdapter
import com.solrilix.newsaggregatorwidget.R
import app.ui.binding.AddInBookmarkDialogBinding
import com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks.model.BookmarkModel
import app.core.setPreviousResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AddNewsInBookmarkDialogFragment :
    BaseBottomSheetDialog<AddInBookmarkDialogBinding>() {
    /**
     * Both delegates are lazy, so argsViewModel is read only when the view model is first created,
     * even though it is declared below.
     */
    private val bookmarkViewModel by viewModel<AddNewsInBookmarkViewModel> { parametersOf(argsViewModel.link) }
    private val argsViewModel by navArgs<AddNewsInBookmarkDialogFragmentArgs>()
    private val adapter = BookmarkAdapter()
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> AddInBookmarkDialogBinding =
        AddInBookmarkDialogBinding::inflate

    override fun observeData() {
        with(bookmarkViewModel) {
            getItems().observe(viewLifecycleOwner) { items ->
                adapter.submitList(items)
            }
            getSelectedTitles().observe(viewLifecycleOwner) {
                // Each emitted value is passed on as the result for the previous screen under this
                // key.
                setPreviousResult("ADDED_TO_BOOKMARKS", it)
            }
        }
    }

    override fun initViews() {
        requireBinding.recyclerView.also {
            // The adapter's callbacks are wired before it is attached, so no click can arrive
            // without a handler.
            adapter.onBookmarkClick = ::itemClickListener
            adapter.onAddNewsClick = ::itemClickListenerAddBookmark
            it.adapter = adapter
            it.itemAnimator = null
            it.addItemDecoration(
                DividerItemDecoration(
                    context,
                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false).orientation
                )
            )
        }
    }

    /**
     * Both view model calls get the same isChecked value, which keeps bookmark membership and the
     * selected-title list in step.
     */
    private fun itemClickListener(model: BookmarkModel, isChecked: Boolean) {
        bookmarkViewModel.addOrRemoveNews(model.bookmarkId, isChecked)
        bookmarkViewModel.updateSelectedTitle(model.title, isChecked)
    }

    private fun itemClickListenerAddBookmark() {
        findNavController().navigate(R.id.addBookmarkDialogFragment)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Called after super.onDismiss, so publishing happens on every dismissal.
        bookmarkViewModel.publishSelectedTitles()
    }
}
