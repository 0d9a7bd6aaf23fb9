/*
 * Maps items to positions and back through the adapter's snapshot(), read afresh on each call; the
 * first equal item wins and an absent key gives -1.
 */
package re

import androidx.recyclerview.selection.ItemKeyProvider
import adapter.DiffListAdapter

class NestedListItemKeyProvider<ItemType : Any>(
    private val adapter: DiffListAdapter<ItemType>
) : ItemKeyProvider<ItemType>(1) {

    override fun getPosition(key: ItemType): Int {
        adapter.snapshot().forEachIndexed { index, itemType ->
            if (itemType == key) return index
        }
        return -1
    }

    override fun getKey(position: Int): ItemType? =
        adapter.snapshot()[position]
}
