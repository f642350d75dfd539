/*
 * Turns ItemTouchHelper gestures into ItemTouchAdapter calls: a vertical drag reports each step
 * through onItemMove, and a swipe toward the start edge reports onItemDismiss. While a row is held
 * it is tinted and raised, and clearView takes both away once the gesture ends.
 */
package app.scene.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import app.data.AppUtils

import welrerio.smartapp.R

/**
 * ItemTouchHelper callback for drag-and-drop and swipe operations.
 */
class ItemMoveCallback(val adapter: ItemTouchAdapter) : ItemTouchHelper.Callback() {

    /**
     * When false, getMovementFlags returns no directions, so no row can be dragged or swiped.
     */
    var dragEnabled: Boolean = true

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        if (!dragEnabled) {
            return makeMovementFlags(0, 0)
        }
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        return makeMovementFlags(dragFlags, ItemTouchHelper.START)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Only rows of the same view type may trade places; returning false leaves both rows where
        // they are and calls nothing on the adapter.
        if (viewHolder.itemViewType != target.itemViewType) {
            return false
        }
        adapter.onItemMove(viewHolder.absoluteAdapterPosition, target.absoluteAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.onItemDismiss(viewHolder.absoluteAdapterPosition)
    }

    /**
     * ItemTouchHelper calls this with a null holder when the gesture ends, so the tint is only
     * applied on pick-up, and clearView resets it.
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (viewHolder != null) {
            viewHolder.itemView.setBackgroundColor(AppUtils.getColor(R.color.un_focus_text_color))
            viewHolder.itemView.elevation = 5F
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Color 0 is fully transparent, and the elevation goes back to zero.
        viewHolder.itemView.setBackgroundColor(0)
        viewHolder.itemView.elevation = 0F
    }
}
