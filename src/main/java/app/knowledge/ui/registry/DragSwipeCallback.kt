/*
 * An ItemTouchHelper callback where the adapter, if it implements OnItemMoveListener, decides per
 * row whether it may be dragged in four directions and carries out each move. Swiping is off.
 */
package app.knowledge.ui.registry

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Drags the rows of the tab-order grid; the adapter decides which rows move and where. */
class DragSwipeCallback : ItemTouchHelper.Callback() {

    interface OnItemMoveListener {
        fun canDrag(position: Int): Boolean
        fun onItemMove(from: Int, to: Int): Boolean
    }

    /**
     * A long press doesn't start a drag; the owner has to call ItemTouchHelper.startDrag itself.
     */
    override fun isLongPressDragEnabled() = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val listener = recyclerView.adapter as? OnItemMoveListener
        val drag = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        // An adapter without the listener gives every row no drag.
        return makeMovementFlags(if (listener?.canDrag(viewHolder.adapterPosition) == true) drag else 0, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) =
        (recyclerView.adapter as? OnItemMoveListener)?.onItemMove(viewHolder.adapterPosition, target.adapterPosition) == true

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
