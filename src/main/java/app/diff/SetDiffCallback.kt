package app.diff

import androidx.recyclerview.widget.DiffUtil

/**
 * Diffs two lists. Items with equal keys are the same entry; their contents are compared with
 * equals.
 */
class SetDiffCallback<T, K>(
    private val oldItems: List<T>,
    private val newItems: List<T>,
    private val key: (T) -> K
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        key(oldItems[oldItemPosition]) == key(newItems[newItemPosition])

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
