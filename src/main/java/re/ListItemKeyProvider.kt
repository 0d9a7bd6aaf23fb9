/*
 * Lets the selection library use the adapter's items themselves as keys: positions are found by a
 * linear equals scan, the first match wins, and -1 means absent.
 */
package re

import androidx.recyclerview.selection.ItemKeyProvider
import adapter.ItemListAdapter

class ListItemKeyProvider<ItemType>(
    private val adapter: ItemListAdapter<ItemType>
) : ItemKeyProvider<ItemType>(1) {

    override fun getPosition(key: ItemType): Int {
        adapter.items.forEachIndexed { index, itemType ->
            if (itemType == key) return index
        }
        return -1
    }

    override fun getKey(position: Int): ItemType? =
        adapter.items[position]
}
