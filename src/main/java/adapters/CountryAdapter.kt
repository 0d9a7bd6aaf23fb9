/*
 * Shows CountryItem values as RecyclerView rows; ListAdapter diffs each submitted list off the
 * main thread using DIFF. Each bind writes the name and check state and routes taps to the
 * adapter's one onItemClick callback. The selection state lives in the items the caller submits,
 * not in the adapter, so a new selection takes effect by submitting a new list.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.country.CountryItem
import app.ui.binding.RegionCountryItemBinding

/**
 * Region list of the location screen: a name with a check mark; a tap on a row is handed to
 * onItemClick.
 */
class CountryAdapter : ListAdapter<CountryItem, CountryAdapter.CountryViewHolder>(DIFF) {

    /**
     * The callback is read when a tap happens, not when a row is bound, so setting it after
     * binding still works; while null, taps do nothing.
     */
    var onItemClick: ((CountryItem) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder =
        CountryViewHolder(RegionCountryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class CountryViewHolder(private val binding: RegionCountryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: CountryItem) {
            binding.regionName.text = item.name
            binding.checkMark.isChecked = item.isSelected
            // The row and the check mark send the same item, so both tap targets act the same way.
            binding.root.setOnClickListener { onItemClick?.invoke(item) }
            binding.checkMark.setOnClickListener { onItemClick?.invoke(item) }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<CountryItem>() {
            // Rows match by ISO code, so flipping isSelected rebinds the same row in place instead
            // of removing and inserting it.
            override fun areItemsTheSame(oldItem: CountryItem, newItem: CountryItem) = oldItem.iso == newItem.iso
            override fun areContentsTheSame(oldItem: CountryItem, newItem: CountryItem) = oldItem == newItem
        }
    }
}
