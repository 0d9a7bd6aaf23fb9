/*
 * Shows feed items in a RecyclerView in one of three row layouts, picked by imageSize, and diffs
 * rows by link through DIFF_CALLBACK. The abstract FeedHolder does all of the binding: texts,
 * thumbnail, TTS controls, colors and bookmark highlight. SmallHolder, MediumHolder and
 * LargeHolder only map their layout's views onto its abstract properties. Setting any of the
 * display flags showDescription, showTts, animateThumbnails or imageSize rebinds every row. Images
 * load in the lifecycle scope of the view tree that holds the list.
 */
package app.bookmarks

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import adapter.BindingViewHolder
import adapter.DiffListAdapter
import app.core.DateFormatter
import app.core.ImageSize
import app.core.formatCount
import app.core.resolveThemeColor
import app.core.setThemedImageResource
import app.core.setVisibleAnimated
import app.core.tintCompoundDrawables
import app.feed.FontSettings
import app.imageloader.ImageProvider
import app.imageloader.ThumbnailProvider
import app.ui.binding.ListItemNewsLargeBinding
import app.ui.binding.NewsMediumItemBinding
import app.ui.binding.NewsSmallItemBinding
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.data.model.FeedItem
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import androidx.viewbinding.ViewBinding

class FeedAdapter(
    private val fontSettings: FontSettings,
) : DiffListAdapter<FeedItem>(DIFF_CALLBACK), KoinComponent {

    var onItemClick: ((FeedItem) -> Unit)? = null
    var onSourceClick: ((link: String) -> Unit)? = null
    /**
     * bind gives the bookmark highlight background to rows whose item this tracker reports as
     * selected.
     */
    var bookmarks: SelectionTracker<FeedItem>? = null

    /**
     * Thumbnails are shown only while this is true, so changing it rebinds every row.
     */
    var showDescription: Boolean = false
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Controls whether each row's TTS controls are visible, and every row is rebound when it
     * changes.
     */
    var showTts: Boolean = false
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private val thumbnailProvider: ThumbnailProvider by inject()
    private val imageProvider: ImageProvider by inject()

    /**
     * This value is passed to each image load. Changing it rebinds every row, so thumbnails that
     * are shown load again with the new value.
     */
    var animateThumbnails: Boolean = true
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var imageSize: ImageSize = ImageSize.LARGE_SIZE_IMAGE
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * All rows share one view type, the ordinal of the current imageSize. Changing imageSize
     * therefore forces new holders instead of reusing holders of the old layout.
     */
    override fun getItemViewType(position: Int): Int = imageSize.ordinal

    /**
     * The layout comes from imageSize rather than viewType, and the two agree because
     * getItemViewType returns imageSize.ordinal. The small layout gets the thumbnail provider and
     * the large one gets the image provider. The scope is null when no lifecycle owner is found
     * above parent, and then no image is loaded.
     */
    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int,
    ): FeedHolder = when (imageSize) {
        ImageSize.SMALL_SIZE_IMAGE -> SmallHolder(
            NewsSmallItemBinding.inflate(layoutInflater, parent, false),
            thumbnailProvider,
            parent.findViewTreeLifecycleOwner()?.lifecycleScope
        )
        ImageSize.MEDIUM_SIZE_IMAGE -> MediumHolder(
            NewsMediumItemBinding.inflate(layoutInflater, parent, false),
            thumbnailProvider,
            parent.findViewTreeLifecycleOwner()?.lifecycleScope
        )
        ImageSize.LARGE_SIZE_IMAGE -> LargeHolder(
            ListItemNewsLargeBinding.inflate(layoutInflater, parent, false),
            imageProvider,
            parent.findViewTreeLifecycleOwner()?.lifecycleScope
        )
    }

    /**
     * When getItem yields null, the holder keeps showing whatever it last bound.
     */
    override fun onBindViewHolder(holder: BindingViewHolder<FeedItem>, position: Int) {
        val item = getItem(position) ?: return
        holder.bind(item)
    }

    abstract inner class FeedHolder(
        binding: ViewBinding,
        val imageProvider: ImageProvider,
        val mediaLoader: CoroutineScope?,
    ) : BindingViewHolder<FeedItem>(binding) {

        abstract val titleView: TextView
        abstract val dateView: TextView
        abstract val thumbnailView: ImageView?
        abstract val sourceView: TextView
        abstract val ttsLayout: FrameLayout
        abstract val ttsButton: ImageButton
        abstract val ttsBackground: ViewFlipper
        abstract val likeView: AppCompatTextView
        abstract val viewsView: AppCompatTextView

        /**
         * Gives the selection library the holder's current adapter position and uses the item at
         * that position as the selection key. A new object is built on each read.
         */
        val positionProvider: ItemDetailsLookup.ItemDetails<FeedItem>
            get() = object : ItemDetailsLookup.ItemDetails<FeedItem>() {
                override fun getPosition(): Int = bindingAdapterPosition
                override fun getSelectionKey(): FeedItem? = getItem(bindingAdapterPosition)
            }

        /**
         * Sets the texts first, then the thumbnail, TTS state and colors, and last the listeners
         * and background. The listeners capture this item, so a reused holder reports the item it
         * shows now.
         */
        override fun bind(item: FeedItem) {
            titleView.text = item.title
            dateView.text = DateFormatter.format(dateView.context, item.pubDate)
            sourceView.text = item.source
            viewsView.text = formatCount(item.views)
            likeView.text = formatCount(item.likes)

            bindThumbnail(item)
            bindTts(item)
            applyTextColors()

            binding.root.setOnClickListener { onItemClick?.invoke(item) }
            ttsButton.setOnClickListener { onSourceClick?.invoke(item.link) }

            val context = binding.root.context
            val isBookmarked = bookmarks?.isSelected(item) ?: false
            binding.root.setBackgroundColor(
                resolveThemeColor(context,
                    if (isBookmarked) R.attr.selectedItemBookmark
                    else R.attr.fragmentBackgroundColor
                )
            )
        }

        /**
         * The view is shown only when descriptions are on and the item has a non-empty enclosure,
         * so showDescription true with an empty enclosure hides it. Small rows have no thumbnail
         * view and return at once. If the load finishes with a null result, the view is hidden
         * again.
         */
        fun bindThumbnail(item: FeedItem) {
            val view = thumbnailView ?: return
            val hasImage = !item.enclosure.isNullOrEmpty()
            view.setVisibleAnimated(showDescription && hasImage)
            if (showDescription && hasImage) {
                mediaLoader?.let {
                    imageProvider.loadIntoImageView(it, view, item.enclosure,
                        animateThumbnails,
                        onLoaded = { success ->
                            view.isVisible = success != null
                        })
                }
            }
        }

        /**
         * While the item's track is playing, the background flipper runs and the button gets the
         * inactive icon attribute. Otherwise flipping stops and the button gets the active icon.
         * Both branches set the state on every bind, so a reused holder does not keep the previous
         * item's state.
         */
        fun bindTts(item: FeedItem) {
            ttsLayout.setVisibleAnimated(showTts)
            val iconAttr = if (item.isPlayingTrack) {
                ttsBackground.startFlipping()
                R.attr.ttsInactiveButtonIcon
            } else {
                ttsBackground.stopFlipping()
                R.attr.ttsActiveButtonIcon
            }
            ttsButton.setThemedImageResource(iconAttr)
        }

        /**
         * Text colors, compound drawable tints and the title text size all come from fontSettings
         * and are applied again on every bind.
         */
        fun applyTextColors() {
            dateView.setTextColor(fontSettings.titleSize)
            sourceView.setTextColor(fontSettings.titleSize)
            titleView.setTextColor(fontSettings.bodySize)
            titleView.setTextSize(fontSettings.titleSpacing.toFloat())
            viewsView.setTextColor(fontSettings.titleSize)
            viewsView.tintCompoundDrawables(fontSettings.titleSize)
            likeView.setTextColor(fontSettings.titleSize)
            likeView.tintCompoundDrawables(fontSettings.titleSize)
        }

        /**
         * Cancels a pending thumbnail load on this holder's view and clears the click listeners,
         * so a recycled row holds no listeners for its old item.
         */
        override fun recycle() {
            thumbnailView?.let { thumbnailProvider.cancelLoad(it) }
            binding.root.setOnClickListener(null)
            ttsButton.setOnClickListener(null)
        }
    }

    inner class SmallHolder(
        binding: NewsSmallItemBinding,
        thumbnailProvider: ThumbnailProvider,
        mediaLoader: CoroutineScope?,
    ) : FeedHolder(binding, thumbnailProvider, mediaLoader) {
        override val titleView = binding.titleView
        val newsNameView = binding.newsNameView
        override val dateView = binding.dateView
        /**
         * Small rows have no thumbnail, so bindThumbnail returns early for them. sourceView reads
         * through to the news name view.
         */
        override val thumbnailView: ImageView? = null
        override val sourceView: TextView get() = newsNameView
        override val ttsLayout = binding.ttsLayout
        override val ttsButton = binding.ttsButton
        override val ttsBackground = binding.ttsBackground
        override val likeView = binding.likeView
        override val viewsView = binding.viewsView
    }

    inner class MediumHolder(
        binding: NewsMediumItemBinding,
        thumbnailProvider: ThumbnailProvider,
        mediaLoader: CoroutineScope?,
    ) : FeedHolder(binding, thumbnailProvider, mediaLoader) {
        override val titleView = binding.titleView
        val newsNameView = binding.newsNameView
        override val dateView = binding.dateView
        override val thumbnailView: ImageView = binding.thumbnailView
        override val sourceView: TextView get() = newsNameView
        override val ttsLayout = binding.ttsLayout
        override val ttsButton = binding.ttsButton
        override val ttsBackground = binding.ttsBackground
        override val likeView = binding.likeView
        override val viewsView = binding.viewsView
    }

    /**
     * Maps the same views as MediumHolder, but uses the large layout and gets the image provider
     * instead of the thumbnail provider.
     */
    inner class LargeHolder(
        binding: ListItemNewsLargeBinding,
        imageProvider: ImageProvider,
        mediaLoader: CoroutineScope?,
    ) : FeedHolder(binding, imageProvider, mediaLoader) {
        override val titleView = binding.titleView
        val newsNameView = binding.newsNameView
        override val dateView = binding.dateView
        override val thumbnailView: ImageView = binding.thumbnailView
        override val sourceView: TextView get() = newsNameView
        override val ttsLayout = binding.ttsLayout
        override val ttsButton = binding.ttsButton
        override val ttsBackground = binding.ttsBackground
        override val likeView = binding.likeView
        override val viewsView = binding.viewsView
    }

    companion object {
        /**
         * Rows count as the same entry when their links match and as unchanged when the items are
         * equal. So a new title on the same link gives a change update rather than a removal and
         * an insertion.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FeedItem>() {
            override fun areItemsTheSame(oldItem: FeedItem, newItem: FeedItem) = oldItem.link == newItem.link
            override fun areContentsTheSame(oldItem: FeedItem, newItem: FeedItem) = oldItem == newItem
        }
    }
}
