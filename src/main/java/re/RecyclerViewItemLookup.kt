/*
 * Resolves a touch to the item under it via the row holder's createItemAccessor(); empty space or
 * a holder of another class gives null.
 */
package re

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.selection.ItemDetailsLookup
import adapter.ItemListAdapter

class RecyclerViewItemLookup<ItemType>(
    private val recyclerView: RecyclerView
) : ItemDetailsLookup<ItemType>() {

    override fun getItemDetails(event: MotionEvent): ItemDetails<ItemType>? {
        val view = recyclerView.findChildViewUnder(event.x, event.y)
        if (view != null) {
            // The as? cast checks only the holder class, since ItemType is erased at runtime.
            return (recyclerView.getChildViewHolder(view) as? ItemListAdapter<ItemType>.ItemViewHolder<ItemType>)
                ?.createItemAccessor()
        }
        return null
    }
}
