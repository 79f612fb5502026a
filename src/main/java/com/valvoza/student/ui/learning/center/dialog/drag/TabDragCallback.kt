/*
 * Limits and applies drags of the tab menu's rows. getMovementFlags and onMove keep position 0
 * fixed, and onMove hands each accepted step to TabMenuAdapter.move, which reorders the items.
 * Holders that implement DragListener are told when a drag starts and when it ends.
 */
package com.valvoza.student.ui.learning.center.dialog.drag

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.student.ui.learning.center.adapter.TabMenuAdapter
import com.valvoza.student.ui.learning.center.dialog.drag.interfaces.DragListener

/** Moves the tab menu's rows on a drag started by the row (long press); the first row ("全部") stays put. */
class TabDragCallback : ItemTouchHelper.Callback() {

    /**
     * With long-press dragging off, a drag begins only when code calls the ItemTouchHelper's
     * startDrag for a row.
     */
    override fun isLongPressDragEnabled() = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val drag = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        // A holder at position 0 gets no drag flags, so it cannot be picked up; any later row may
        // move in all four directions. Swipe flags are always 0.
        return makeMovementFlags(if (viewHolder.adapterPosition > 0) drag else 0, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Refusing 0 as a target keeps a dragged row from displacing the first one.
        if (target.adapterPosition == 0) return false
        // The move counts only when the adapter is a TabMenuAdapter and both positions are in
        // range; otherwise false leaves the rows in place.
        return (recyclerView.adapter as? TabMenuAdapter)?.move(viewHolder.adapterPosition, target.adapterPosition) == true
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // Only the drag state starts the listener; other state changes, such as the idle state
        // after a drop, are passed on without it.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) (viewHolder as? DragListener)?.onDragStart()
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // clearView runs once the drop animation ends, which makes it the point where the drag is
        // reported complete.
        super.clearView(recyclerView, viewHolder)
        (viewHolder as? DragListener)?.onDragComplete()
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
