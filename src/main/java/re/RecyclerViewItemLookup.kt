package re

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import c2.ItemAccessor
import adapter.ItemListAdapter

class RecyclerViewItemLookup<ItemType>(
    private val recyclerView: RecyclerView
) : ItemAccessor<ItemType>() {

    /**
     * Returns null when no child lies under the touch point or its holder is not an
     * ItemListAdapter.ItemViewHolder.
     */
    override fun location(event: MotionEvent): ItemDetails<ItemType>? {
        val view = recyclerView.findChildViewUnder(event.x, event.y)
        if (view != null) {
            return (recyclerView.getChildViewHolder(view) as? ItemListAdapter.ItemViewHolder<ItemType>)
                ?.createItemAccessor()
        }
        return null
    }
}
