/*
 * Shows bookmark entries in a reorderable list, each row bound by BookmarkHolder. A touch on a
 * row's reorder handle makes the holder run its onTouchCallback, and onBindViewHolder sets that
 * callback to pass the holder to the DragStartListener. The drag then reports moves through
 * onItemMove, which swaps entries in the shared items list and notifies the RecyclerView. Row taps
 * go to onItemClick, and the row background shows whether the base class callback reports the item
 * as selected.
 */
package app.bookmarks

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import adapter.ItemListAdapter
import app.core.resolveThemeColor
import dragdrop.DragStartListener
import app.ui.binding.BookmarksListItemBinding
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks.model.BookmarkModel
import java.util.Collections

class BookmarkAdapter : ItemListAdapter<BookmarkModel>() {

    var onItemClick: ((BookmarkModel) -> Unit)? = null
    var listener: DragStartListener? = null

    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder<BookmarkModel> {
        val binding = BookmarksListItemBinding.inflate(layoutInflater, parent, false)
        return BookmarkHolder(binding)
    }

    /**
     * The touch callback is set again on every bind, after the base class has bound the item. The
     * cast holds because createViewHolder only ever builds a BookmarkHolder.
     */
    override fun onBindViewHolder(holder: ItemViewHolder<BookmarkModel>, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder as BookmarkHolder).onTouchCallback = {
            listener?.startDrag(it)
        }
    }

    /**
     * Swaps the two positions in the backing list, so a move from 2 to 3 exchanges those two
     * entries. It always returns true, which reports the move as accepted.
     */
    fun onItemMove(from: Int, to: Int): Boolean {
        Collections.swap(items, from, to)
        notifyItemMoved(from, to)
        return true
    }

    inner class BookmarkHolder(override val binding: BookmarksListItemBinding) :
        ItemViewHolder<BookmarkModel>(binding) {

        var onTouchCallback: ((BookmarkHolder) -> Unit)? = null

        @SuppressLint("ClickableViewAccessibility")
        override fun bind(item: BookmarkModel) {
            with(binding) {
                // Bookmark id 1 is the default bookmark and shows the localized name
                val titleText = if (item.bookmarkId == 1L) {
                    title.context.getString(R.string.general_bookmark)
                } else item.title

                this.title.text = titleText
                imageDescription.text = titleText
                root.setOnClickListener { onItemClick?.invoke(item) }
                val context = root.context
                val isSelected = callback?.isSelected(item) ?: false
                root.setBackgroundColor(
                    if (isSelected) resolveThemeColor(context, R.attr.selectedItemBookmark)
                    else resolveThemeColor(context, R.attr.fragmentBackgroundColor)
                )
                // Returning false leaves the touch event unconsumed, so the handle's other touch
                // handling still receives it.
                reorderView.setOnTouchListener { _, event ->
                    dispatchTouch(event)
                    false
                }
            }
        }

        fun dispatchTouch(event: MotionEvent) {
            // Only the first finger-down starts a drag, so the drag begins on touch without a long
            // press.
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                onTouchCallback?.invoke(this)
            }
        }

        override fun recycle() {
            binding.root.setOnClickListener(null)
        }
    }
}
