package dragdrop

import androidx.recyclerview.widget.RecyclerView

/**
 * Told when a row's drag handle is pressed, so the screen can start dragging that row.
 */
interface DragStartListener {
    fun startDrag(viewHolder: RecyclerView.ViewHolder)
}
