/*
 * Displays subscribable feeds, each row showing a title, a description, an optional image, an add
 * checkbox and a nested list of its news. submitFeeds diffs the old list against the new one by
 * feed id and dispatches the changes. Each resulting bind goes to FeedViewHolder, which starts the
 * image load in the parent's lifecycle scope and reports checkbox changes through
 * onCheckedChanged. When a row is recycled, the load is cancelled and the listener is cleared.
 */
package app.subscription

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.diff.SetDiffCallback
import app.imageloader.ThumbnailProvider
import app.feeds.FeedAndNews
import app.ui.binding.FeedPreviewBinding
import com.solrilix.newsaggregatorwidget.R
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class FeedAdapter : RecyclerView.Adapter<FeedAdapter.FeedViewHolder>(), KoinComponent {
    private val imageLoader by inject<ThumbnailProvider>()

    private var feeds = mutableListOf<FeedAndNews>()
    private var inflater: LayoutInflater? = null

    var onCheckedChanged: ((isChecked: Boolean, feed: FeedAndNews) -> Unit)? = null

    fun findLifecycleScope(group: ViewGroup): CoroutineScope? =
        group.findViewTreeLifecycleOwner()?.lifecycle?.coroutineScope

    override fun getItemCount(): Int = feeds.size

    override fun onBindViewHolder(holder: FeedViewHolder, position: Int) {
        val feed = feeds[position]
        holder.bind(feed)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        // The inflater is created from the root view's context on the first call and reused for
        // every later view holder.
        val inflater = inflater ?: LayoutInflater.from(parent.rootView.context).also { inflater = it }
        val view = inflater.inflate(R.layout.feed_list_item, parent, false)
        // The scope comes from the parent's view-tree lifecycle owner and is null when none is
        // attached; in that case bind loads no image.
        return FeedViewHolder(view, findLifecycleScope(parent))
    }

    override fun onViewRecycled(holder: FeedViewHolder) {
        holder.unbind()
    }

    /**
     * Rebinds a single row, for example after its news or error state has changed in place.
     */
    fun refreshItem(position: Int) {
        notifyItemChanged(position)
    }

    fun submitFeeds(items: List<FeedAndNews>) {
        // The diff is computed while feeds still holds the old items. The list is replaced before
        // dispatch, so the binds it triggers read the new data.
        val diffResult = DiffUtil.calculateDiff(SetDiffCallback(feeds, items) { item -> item.id })
        feeds = items.toMutableList()
        diffResult.dispatchUpdatesTo(this)
    }

    inner class FeedViewHolder(
        view: View,
        private val lifecycleScope: CoroutineScope?
    ) : RecyclerView.ViewHolder(view) {

        val binding = FeedPreviewBinding.bind(view)

        fun bind(feed: FeedAndNews) = with(binding) {
            titleText.text = feed.feed.name
            previewText.text = feed.feed.description
            // The image stays hidden until the loader's callback delivers a non-null bitmap, so a
            // reused row never shows the previous feed's image.
            previewImage.visibility = GONE
            lifecycleScope?.apply {
                imageLoader.loadIntoImageView(this, previewImage, feed.feed.imageUrl, false, bitmap = imageLoader.placeholder) { bitmap ->
                    previewImage.visibility = if (bitmap != null) VISIBLE else GONE
                }
            }
            addFeedCheckBox.isChecked = feed.isAdded
            addFeedCheckBox.isEnabled = feed.state
            addFeedCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                onCheckedChanged?.invoke(isChecked, feed)
            }
            // A feed with no news and no error shows only the spinner. With an error, it shows the
            // error text and no spinner, and the preview list is hidden while news is empty.
            progressBar.visibility = if (feed.news.isEmpty() && !feed.isErrorNews) VISIBLE else GONE
            errorText.visibility = if (feed.isErrorNews) VISIBLE else GONE
            previewRecycler.visibility = if (feed.news.isEmpty()) GONE else VISIBLE
            // A fresh nested adapter is created on each bind, built from this feed's news list.
            previewRecycler.adapter = FeedPreviewAdapter(feed.news)
        }

        fun unbind() {
            // Clearing the listener here means that when the next bind sets isChecked, the old
            // feed's callback does not fire.
            imageLoader.cancelLoad(binding.previewImage)
            binding.addFeedCheckBox.setOnCheckedChangeListener(null)
        }

        override fun toString(): String = super.toString() + " '" + binding.titleText.text + "'"
    }
}
