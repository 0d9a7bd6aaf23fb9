/*
 * A RecyclerView view holder base that wraps a ViewBinding, with bind for item data and an
 * optional recycle hook.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BindingViewHolder<ItemType>(
    open val binding: ViewBinding
) : RecyclerView.ViewHolder(binding.root) {
    abstract fun bind(item: ItemType)

    open fun recycle() {
    }
}
