/*
 * Tells the selection library which feed item lies under a touch. It finds the child view at the
 * event's coordinates and returns that row's positionProvider when the row is a FeedHolder, or
 * null for empty space or other holders.
 */
package re

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.selection.ItemDetailsLookup
import com.solrilix.newsaggregatorwidget.data.model.FeedItem
import app.bookmarks.FeedAdapter

class FeedItemLookup(
    private val recyclerView: RecyclerView
) : ItemDetailsLookup<FeedItem>() {

    override fun getItemDetails(event: MotionEvent): ItemDetails<FeedItem>? {
        val view = recyclerView.findChildViewUnder(event.x, event.y)
        if (view != null) {
            return (recyclerView.getChildViewHolder(view) as? FeedAdapter.FeedHolder)
                ?.positionProvider
        }
        return null
    }
}
