/*
 * Lets users drag RecyclerView rows up or down, with swiping disabled, and reports moves through
 * two callbacks. onMove forwards each hop between rows of the same view type to onItemMove and
 * records the first source position and latest target position of the drag. clearView runs when
 * the drag ends, fires reallyMoved once if those two positions differ, then resets both to
 * NO_POSITION for the next drag.
 */
package app.list

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ItemMoveCallback(private val onItemMove: (Int, Int) -> Boolean,
                       private val reallyMoved: ()-> Unit
) : ItemTouchHelper.SimpleCallback(
    ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0
) {

    private var dragStartPosition: Int = RecyclerView.NO_POSITION
    private var dragEndPosition: Int = RecyclerView.NO_POSITION
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }
    override fun clearView(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ) {
        super.clearView(recyclerView, viewHolder)
        // A drag that returns the row to its start, such as 2 to 3 to 2, leaves start 2 and end 2,
        // so reallyMoved is skipped.
        if (dragStartPosition != RecyclerView.NO_POSITION && dragEndPosition != RecyclerView.NO_POSITION){
            if (dragStartPosition != dragEndPosition){
                reallyMoved()
            }
        }
        dragEndPosition =RecyclerView.NO_POSITION
        dragStartPosition =RecyclerView.NO_POSITION
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val fromTypeCompare = viewHolder.itemViewType
        val toTypeCompare = target.itemViewType

        if (fromTypeCompare != toTypeCompare) return false

        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition

        if (dragStartPosition == RecyclerView.NO_POSITION){
            dragStartPosition = from
        }
        dragEndPosition = to

        // The callback's result is ignored; a move between same-type items is always accepted
        onItemMove(
            viewHolder.bindingAdapterPosition,
            target.bindingAdapterPosition
        )
        return true
    }

}
