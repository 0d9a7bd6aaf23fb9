/*
 * Shows preview news items in a RecyclerView. It inflates preview_feed_item rows and fills each
 * one through NewsCardBinding with the item's title and a date formatted by DateFormatter.
 */
package app.subscription

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.DateFormatter
import app.feed.ItemData
import app.ui.binding.NewsCardBinding
import com.solrilix.newsaggregatorwidget.R

class FeedPreviewAdapter(
    var feeds: List<ItemData>,
) :
    RecyclerView.Adapter<FeedPreviewAdapter.FeedPreviewViewHolder>() {
    /**
     * Created once from the first parent's root view context and reused for every later row.
     */
    private var inflater: LayoutInflater? = null
    override fun onBindViewHolder(holder: FeedPreviewViewHolder, position: Int) = holder.bind(feeds[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedPreviewViewHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.rootView.context)
        }
        return FeedPreviewViewHolder(inflater!!.inflate(R.layout.preview_feed_item, parent, false))
    }

    /**
     * Counted from the current feeds list, which callers may replace through the public var.
     */
    override fun getItemCount() = feeds.size

    inner class FeedPreviewViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val binding = NewsCardBinding.bind(itemView)

        fun bind(item: ItemData) {
            binding.titleNews.text = item.title
            binding.date.text = DateFormatter.format(itemView.context, item.pubDate)
        }
    }
}
