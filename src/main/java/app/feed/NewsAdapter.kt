/*
 * Shows ItemData rows in a RecyclerView using one of three layouts, chosen for the whole list by
 * imageSize. Each holder fills in text, counts, date, an optional thumbnail and a TTS button, and
 * applies colors and sizes read from FontSettings at bind time. Clicks forward the item's link to
 * the nullable onTitleClick and onNameClick callbacks. The display flags are not part of ItemData,
 * so each setter forces a full rebind. Thumbnails load through Koin-injected providers within the
 * parent's lifecycle scope.
 */
package app.feed

import adapter.BindingViewHolder
import adapter.DiffListAdapter
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import app.core.ImageSize
import app.core.asLongPrettyTime
import app.core.formatCount
import app.core.setThemedImageResource
import app.core.setVisibleAnimated
import app.core.tintCompoundDrawables
import app.imageloader.ImageProvider
import app.imageloader.ThumbnailProvider
import app.ui.binding.ListItemNewsLargeBinding
import app.ui.binding.NewsMediumItemBinding
import app.ui.binding.NewsSmallItemBinding
import com.solrilix.newsaggregatorwidget.R
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsAdapter(private val fontSettings : FontSettings) :
    DiffListAdapter<ItemData>(DIFF_CALLBACK), KoinComponent {

    companion object {

        /**
         * Rows are matched by link, so two items with the same link count as the same row. Any
         * other field change, such as isPlayingTrack flipping, fails the equality check and
         * rebinds that row.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ItemData>() {
            override fun areItemsTheSame(oldItem: ItemData, newItem: ItemData) = oldItem.link == newItem.link
            override fun areContentsTheSame(oldItem: ItemData, newItem: ItemData) = oldItem == newItem
        }
    }

    /**
     * The diff cannot see this flag, so notifyDataSetChanged is the only way to make visible rows
     * rebind with the new value.
     */
    @SuppressLint("NotifyDataSetChanged")
    var showThumbnails = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    @SuppressLint("NotifyDataSetChanged")
    var showTts = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Resolved lazily through Koin on first access. The small provider also serves every holder's
     * cancel in recycle.
     */
    val smallImageProvider: ThumbnailProvider by inject()
    val largeImageProvider: ImageProvider by inject()

    /**
     * The layout follows the current imageSize rather than viewType. The two agree because
     * getItemViewType returns imageSize.ordinal. The scope is null when the parent has no
     * lifecycle owner, and in that case bind never starts a thumbnail load.
     */
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): BindingViewHolder<ItemData> {
        return when (imageSize) {
            // Only the large layout gets the full ImageProvider; the medium and small layouts get
            // the ThumbnailProvider.
            ImageSize.LARGE_SIZE_IMAGE -> {
                LargeViewHolder(ListItemNewsLargeBinding.inflate(inflater, parent, false), largeImageProvider, parent.findViewTreeLifecycleOwner()?.lifecycleScope)
            }

            ImageSize.MEDIUM_SIZE_IMAGE -> {
                MediumViewHolder(NewsMediumItemBinding.inflate(inflater, parent, false), smallImageProvider, parent.findViewTreeLifecycleOwner()?.lifecycleScope)
            }

            ImageSize.SMALL_SIZE_IMAGE -> SmallViewHolder(NewsSmallItemBinding.inflate(inflater, parent, false), smallImageProvider, parent.findViewTreeLifecycleOwner()?.lifecycleScope)
        }

    }

    /**
     * Changing this also changes every row's view type, so after the rebind holders of the old
     * layout are not reused for the new one.
     */
    @SuppressLint("NotifyDataSetChanged")
    var imageSize : ImageSize = ImageSize.LARGE_SIZE_IMAGE
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * With thumbnailView null, every thumbnail step in BaseViewHolder is skipped through its safe
     * calls.
     */
    inner class SmallViewHolder(binding: NewsSmallItemBinding, thumbnailProvider: ThumbnailProvider, imageLoader: CoroutineScope?) : BaseViewHolder(binding, thumbnailProvider, imageLoader) {
        override val titleView: TextView = binding.titleView
        override val nameView: TextView = binding.newsNameView
        override val dateView: TextView = binding.dateView
        // The small layout has no thumbnail view
        override var thumbnailView: ImageView? = null
        override val ttsLayout: FrameLayout = binding.ttsLayout
        override val ttsButton: ImageButton = binding.ttsButton
        override val ttsBackground: ViewFlipper = binding.ttsBackground
        override val likeView: AppCompatTextView = binding.likeView
        override val viewsView: AppCompatTextView = binding.viewsView
    }

    inner class LargeViewHolder(binding: ListItemNewsLargeBinding, thumbnailProvider: ImageProvider, imageLoader: CoroutineScope?) : BaseViewHolder(binding, thumbnailProvider, imageLoader) {
        override val titleView: TextView = binding.titleView
        override val nameView: TextView = binding.newsNameView
        override val dateView: TextView = binding.dateView
        override val thumbnailView: ImageView = binding.thumbnailView
        override val ttsLayout: FrameLayout = binding.ttsLayout
        override val ttsButton: ImageButton = binding.ttsButton
        override val ttsBackground: ViewFlipper = binding.ttsBackground
        override val likeView: AppCompatTextView = binding.likeView
        override val viewsView: AppCompatTextView = binding.viewsView
    }

    inner class MediumViewHolder(binding: NewsMediumItemBinding, thumbnailProvider: ThumbnailProvider, imageLoader: CoroutineScope?) : BaseViewHolder(binding, thumbnailProvider, imageLoader) {
        override val titleView: TextView = binding.titleView
        override val nameView: TextView = binding.newsNameView
        override val dateView: TextView = binding.dateView
        override val thumbnailView: ImageView = binding.thumbnailView
        override val ttsLayout: FrameLayout = binding.ttsLayout
        override val ttsButton: ImageButton = binding.ttsButton
        override val ttsBackground: ViewFlipper = binding.ttsBackground
        override val likeView: AppCompatTextView = binding.likeView
        override val viewsView: AppCompatTextView = binding.viewsView
    }

    /**
     * This is an inner class so bind can read the adapter's current flags and fontSettings.
     * Subclasses only supply the concrete views from their binding.
     */
    abstract inner class BaseViewHolder(binding: ViewBinding, val thumbnailProvider: ImageProvider, val imageLoader: CoroutineScope?) : BindingViewHolder<ItemData>(binding) {

        abstract val titleView: TextView

        abstract val likeView: AppCompatTextView

        abstract val viewsView: AppCompatTextView

        abstract val dateView: TextView

        abstract val nameView: TextView

        abstract val thumbnailView: ImageView?

        abstract val ttsLayout: FrameLayout

        abstract val ttsButton: ImageButton

        abstract val ttsBackground: ViewFlipper

        /**
         * Asks the provider to stop loading into this thumbnail before the view is reused for
         * another item.
         */
        override fun recycle() {
            thumbnailView?.let { smallImageProvider.cancelLoad(it) }
            // Removing old click listeners from recycled views!
            // Otherwise old views preserve old item's click handlers
            binding.root.setOnClickListener(null)
            ttsButton.setOnClickListener(null)
        }

        /**
         * The listeners capture this item, so each bind must replace them. Text colors and sizes
         * are read fresh on every bind, so a reload of FontSettings followed by a rebind applies
         * the new values.
         */
        override fun bind(item: ItemData) {
            binding.root.setOnClickListener { v -> onTitleClicked(this@NewsAdapter, item, v) }
            ttsButton.setOnClickListener { v -> onNameClicked(this@NewsAdapter, item, v) }

            viewsView.text = formatCount(item.views)
            likeView.text = formatCount(item.likes)

            dateView.text = asLongPrettyTime(dateView.context, item.pubDate)
            nameView.text = item.nameFeed

            // With thumbnails off or an empty url, the thumbnail is hidden.
            if (showThumbnails && item.url.isNotEmpty()) {
                // A load needs both the scope (it) and a thumbnail view. The callback shows the
                // view only if the provider returns a non-null result, otherwise it hides it.
                // showDate is handed to the provider.
                imageLoader?.let {
                    thumbnailView?.let {thumbnailView->
                        thumbnailProvider.loadIntoImageView(it, thumbnailView, item.url, showDate) { b ->
                            thumbnailView.visibility = if (b != null) View.VISIBLE else View.GONE
                        }
                    }
                }
            } else {
                // Clearing the drawable keeps a recycled row from showing the previous item's
                // image.
                thumbnailView?.setImageDrawable(null)
                thumbnailView?.visibility = View.GONE
            }

            // Clips the image to the view's outline so its shape follows the view's background.
            thumbnailView?.clipToOutline = true
            ttsLayout.setVisibleAnimated(showTts)
            titleView.text = item.title
            bindTts(item)

            // titleSize is used here as a color int for the secondary texts and their compound
            // drawables.
            dateView.setTextColor(fontSettings.titleSize)
            nameView.setTextColor(fontSettings.titleSize)

            titleView.setTextColor(fontSettings.bodySize)
            // The TextView.textSize setter takes scaled pixels, so titleSpacing sets the title
            // size in sp.
            titleView.textSize = fontSettings.titleSpacing

            viewsView.setTextColor(fontSettings.titleSize)
            viewsView.tintCompoundDrawables(fontSettings.titleSize)

            likeView.setTextColor(fontSettings.titleSize)
            likeView.tintCompoundDrawables(fontSettings.titleSize)

            // bodySpacing sets the size in sp for every secondary text.
            nameView.textSize = fontSettings.bodySpacing
            viewsView.textSize = fontSettings.bodySpacing
            likeView.textSize = fontSettings.bodySpacing
            dateView.textSize = fontSettings.bodySpacing
        }

        /**
         * While the item is playing, the background keeps flipping and the button shows the
         * inactive-icon theme attribute. When it is not playing, flipping stops and the active
         * icon is shown.
         */
        fun bindTts(item: ItemData) {
            ttsLayout.setVisibleAnimated(showTts)
            ttsButton.setThemedImageResource(if (item.isPlayingTrack) {
                ttsBackground.startFlipping()
              R.attr.ttsInactiveButtonIcon
            } else {
                ttsBackground.stopFlipping()
                R.attr.ttsActiveButtonIcon
            })
        }

        /**
         * Forwards the item's link; the click does nothing while onTitleClick is null.
         */
        private fun onTitleClicked(adapter: NewsAdapter, item: ItemData, view :View) {
            adapter.onTitleClick?.invoke(item.link)
        }

        /**
         * The TTS button click is also sent to onNameClick, with the item's link.
         */
        private fun onNameClicked(adapter: NewsAdapter, item: ItemData, view :View) {
            adapter.onNameClick?.invoke(item.link)
        }
    }

    /**
     * The callbacks are read when the click happens, so they can be set or replaced after rows are
     * bound.
     */
    var onTitleClick: ((String) -> Unit)? = null

    var onNameClick: ((String) -> Unit)? = null

    /**
     * Only passed to thumbnail loading, but it still rebinds every row so that visible thumbnails
     * reload.
     */
    @SuppressLint("NotifyDataSetChanged")
    var showDate = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * A position is bound only when getItem returns an item; otherwise the holder keeps whatever
     * it showed before.
     */
    override fun onBindViewHolder(holder: BindingViewHolder<ItemData>, position: Int) {
        getItem(position)?.let { holder.bind(it) }
    }

    /**
     * Every row shares one view type, so the RecyclerView pool never hands a holder of one layout
     * to another.
     */
    override fun getItemViewType(position: Int): Int = imageSize.ordinal
}
