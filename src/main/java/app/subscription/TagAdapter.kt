/*
 * Displays tag strings as dropdown rows with a delete button and forwards clicks through
 * onItemClick and onDeleteClick. Both callbacks receive the full stored string, not the displayed
 * text. submitItems diffs using the string itself as the key.
 */
package app.subscription

import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.diff.SetDiffCallback
import app.ui.binding.SearchResultsDropdownItemBinding

internal class TagAdapter : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {
    private var items = listOf<String>()
    private var inflater: LayoutInflater? = null

    var onItemClick: ((item: String) -> Unit)? = null
    var onDeleteClick: ((item: String) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val tag = items[position]
        holder.bind(tag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val inflater = inflater ?: LayoutInflater.from(parent.rootView.context).also { inflater = it }
        val binding = SearchResultsDropdownItemBinding.inflate(inflater, parent, false)
        return TagViewHolder(binding)
    }

    override fun onViewRecycled(holder: TagViewHolder) {
        super.onViewRecycled(holder)
        holder.unbind()
    }

    fun submitItems(value: List<String>) {
        val diffResult = DiffUtil.calculateDiff(SetDiffCallback(items, value) { it })
        // The given list is stored by reference, not copied.
        items = value
        diffResult.dispatchUpdatesTo(this)
    }

    inner class TagViewHolder(private val binding: SearchResultsDropdownItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: String) {
            // For "a#Sport", the row shows "Sport" and hides the delete button. For "Sport",
            // substringAfter finds no '#' and returns the whole string, and delete stays visible.
            binding.deleteButton.visibility = if (item.contains("#")) GONE else VISIBLE
            binding.resultText.text = item.substringAfter('#')
            binding.resultText.setOnClickListener { view ->
                onItemClick?.invoke(item)
            }
            binding.deleteButton.setOnClickListener { view ->
                onDeleteClick?.invoke(item)
            }
        }

        fun unbind() {
            // Detaching both listeners stops a recycled holder from reporting clicks for the tag
            // it showed before.
            binding.resultText.setOnClickListener(null)
            binding.deleteButton.setOnClickListener(null)
        }
    }
}
