/*
 * Bottom-sheet dialog for creating or renaming a bookmark. A non-zero id argument switches it to
 * update mode and pre-fills the stored title. Both the add button and the keyboard Done action
 * send the id and current text to upsertBookmark. The view model answers through uiEvents: success
 * closes the dialog, while an empty title or a failure shows a toast and leaves the dialog open
 * for another try.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks.diaolg

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import app.bookmarks.BookmarkUiEvent
import app.bookmarks.BookmarksViewModel
import bookmarks2.AddBookmarkDialogFragmentArgs
import com.solrilix.newsaggregatorwidget.R
import app.ui.binding.AddBookmarkDialogBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import presentation.base.BaseBottomSheetDialog

class AddBookmarkDialogFragment : BaseBottomSheetDialog<AddBookmarkDialogBinding>() {
    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean,
    ) -> ViewBinding = AddBookmarkDialogBinding::inflate

    val viewModel: BookmarksViewModel by viewModel()
    val args: AddBookmarkDialogFragmentArgs by navArgs()

    override fun observeData() {
        super.observeData()
        // Observing with viewLifecycleOwner ties the observer to the dialog's view, so events are
        // not delivered after that view is destroyed.
        viewModel.uiEvents.observe(viewLifecycleOwner) { event ->
            when (event) {
                // Popping the back stack dismisses this dialog only once the view model confirms
                // the save.
                BookmarkUiEvent.Saved -> findNavController().popBackStack()
                BookmarkUiEvent.EmptyTitle -> Toast.makeText(
                    context,
                    getString(R.string.error_title_toast_is_empty),
                    Toast.LENGTH_SHORT,
                ).show()

                BookmarkUiEvent.Error -> Toast.makeText(
                    context,
                    getString(R.string.error_title_toast),
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }

    override fun initViews() {
        super.initViews()

        // An id of 0 means a new bookmark; any other id, for example 5, shows the update title and
        // puts args.title into the field.
        if (args.id != 0L) {
            binding.titleText.text = getString(R.string.update_bookmark)
            binding.editTextLayout.editText?.setText(args.title)
        }

        binding.addButton.setOnClickListener {
            handleSaveClick(it)
        }

        binding.editTextLayout.editText?.setOnEditorActionListener { v, actionId,
            event ->
            handleEditorAction(
                v,
                actionId,
                event,
            )
        }
    }

    private fun handleEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?,
    ): Boolean {
        // Returning true consumes only the Done action; any other action returns false and keeps
        // its default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            viewModel.upsertBookmark(args.id, binding.editTextLayout.editText?.text.toString())
            return true
        }
        return false
    }

    /**
     * Sends the same id and text as the Done action, so both paths go through one upsert and
     * produce the same events.
     */
    private fun handleSaveClick(view: View?) {
        viewModel.upsertBookmark(args.id, binding.editTextLayout.editText?.text.toString())
    }
}
