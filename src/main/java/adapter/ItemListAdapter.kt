/*
 * A base RecyclerView adapter over a plain list whose items are also their own selection keys.
 * submitList diffs the old list against the new one, swaps them and dispatches the changes. The
 * view holders are inner classes, so they can read the adapter's current items when the selection
 * library asks for item details.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import app.diff.SetDiffCallback

abstract class ItemListAdapter<ItemType>() : RecyclerView.Adapter<ItemListAdapter<ItemType>.ItemViewHolder<ItemType>>() {

    private var inflater: LayoutInflater? = null

    var callback: SelectionTracker<ItemType>? = null
    var items: List<ItemType> = ArrayList()
        private set

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder<ItemType>, position: Int) {
        holder.bind(this.items[position])
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<ItemType> {
        // The inflater is created once, from the first parent's root view context, and cached for
        // later calls.
        val inflater = this.inflater ?: LayoutInflater.from(parent.rootView.context)
            .also { this.inflater = it }
        return createViewHolder(inflater, parent, viewType)
    }

    override fun onViewRecycled(holder: ItemViewHolder<ItemType>) {
        holder.recycle()
    }

    fun submitList(value: List<ItemType>) {
        // Items serve as their own keys in the diff
        val diff = DiffUtil.calculateDiff(SetDiffCallback(items, value) { it })
        // The list must be replaced after the diff has been computed from the old one and before
        // the updates are dispatched, so that rebinding reads the new items.
        this.items = value
        diff.dispatchUpdatesTo(this)
    }

    abstract fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder<ItemType>

    abstract inner class ItemViewHolder<Type>(
        open val binding: ViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        abstract fun bind(item: Type)

        open fun recycle() {
        }

        @Suppress("MemberVisibilityCanBePrivate")
        fun createItemAccessor() = object : ItemDetailsLookup.ItemDetails<ItemType>() {
            override fun getPosition(): Int {
                return bindingAdapterPosition
            }

            override fun getSelectionKey(): ItemType {
                return items[bindingAdapterPosition]
            }
        }
    }
}
