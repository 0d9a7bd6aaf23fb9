/*
 * Renders a mixed list in which AddNewsItem entries show as an add button and every other item
 * shows as a bookmark row with a checkbox. getItemViewType picks the layout from the item's class,
 * createViewHolder inflates the matching binding, and each holder sets a click listener in bind
 * and clears it in recycle. Clicks reach the caller through the two nullable callbacks, which do
 * nothing while unset.
 */
package bookmarks2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solrilix.newsaggregatorwidget.R
import adapter.ItemListAdapter
import items.ListItem
import app.ui.binding.BookmarkDialogAddButtonListItemBinding
import app.ui.binding.BookmarksDialogListItemBinding
import com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks.model.BookmarkModel

class BookmarkAdapter : ItemListAdapter<ListItem>() {

    companion object {
        private const val ADD_NEWS = 0
        private const val BOOKMARK = 1
    }

    var onBookmarkClick: ((bookmarkItem: BookmarkModel, isChecked: Boolean) -> Unit)? = null
    var onAddNewsClick: (() -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // Any item that is not AddNewsItem maps to BOOKMARK, so a bookmark holder can receive a
        // non-bookmark item, which its bind then skips.
        return if (items[position] is AddNewsItem) ADD_NEWS else BOOKMARK
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder<ListItem> {
        // Other view types throw, though getItemViewType only returns these two constants.
        return when (viewType) {
            BOOKMARK -> BookmarkViewHolder(
                BookmarksDialogListItemBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            ADD_NEWS -> AddNewsViewHolder(
                BookmarkDialogAddButtonListItemBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            else -> throw RuntimeException()
        }
    }

    inner class BookmarkViewHolder(override val binding: BookmarksDialogListItemBinding) :
        ItemViewHolder<ListItem>(binding) {
        override fun bind(item: ListItem) {
            val bookmarkModel = (item as? BookmarkModel) ?: return

            // Bookmark id 1 shows the general_bookmark string resource instead of its stored
            // title, in both text views.
            if (bookmarkModel.bookmarkId == 1L) {
                binding.title.text = binding.title.context.getString(R.string.general_bookmark)
                binding.imageDescription.text = binding.title.context.getString(R.string.general_bookmark)
            } else {
                binding.title.text = bookmarkModel.title
                binding.imageDescription.text = bookmarkModel.title
            }
            // The checkbox state is carried by the activated flag.
            binding.checkbox.isActivated = bookmarkModel.isChecked
            binding.root.setOnClickListener { onBookmarkClick(it, bookmarkModel) }
        }

        override fun recycle() {
            // Clearing the listener stops a recycled row from reporting clicks for its old item.
            binding.root.setOnClickListener(null)
        }

        private fun onBookmarkClick(view: View, bookmarkItem: BookmarkModel) {
            // The flag is flipped before the callback, so the caller receives the state after the
            // click; the model's isChecked is left unchanged.
            binding.checkbox.isActivated = !binding.checkbox.isActivated
            onBookmarkClick?.invoke(bookmarkItem, binding.checkbox.isActivated)
        }
    }

    inner class AddNewsViewHolder(override val binding: BookmarkDialogAddButtonListItemBinding) :
        ItemViewHolder<ListItem>(binding) {
        override fun bind(item: ListItem) {
            binding.root.setOnClickListener { onItemClick(it) }
        }

        override fun recycle() {
            binding.root.setOnClickListener(null)
        }

        private fun onItemClick(view: View) {
            onAddNewsClick?.invoke()
        }
    }
}
