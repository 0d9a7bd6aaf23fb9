/*
 * A paging adapter base that builds BindingViewHolder instances through a subclass factory and
 * passes recycling on to each holder's recycle hook. One LayoutInflater is created from the first
 * parent's root view context and reused for every later holder.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil

abstract class DiffListAdapter<ItemType : Any>(
    diffCallback: DiffUtil.ItemCallback<ItemType>
) : PagingDataAdapter<ItemType, BindingViewHolder<ItemType>>(diffCallback) {

    private var inflater: LayoutInflater? = null

    /**
     * Gives holders a chance to release per-item state when RecyclerView reuses their views.
     */
    override fun onViewRecycled(holder: BindingViewHolder<ItemType>) {
        holder.recycle()
    }

    final override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<ItemType> {
        val inflater = inflater ?: LayoutInflater.from(parent.rootView.context)
            .also { inflater = it }
        return createViewHolder(inflater, parent, viewType)
    }

    abstract fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<ItemType>
}
