/*
 * Drives drag reordering in a RecyclerView through ItemTouchHelper. Every holder except the photo
 * picker's add tile can be dragged in four directions after a long press, and swiping is disabled.
 * Each hover over another holder is reported to the OnItemMoveListener with both adapter
 * positions, and the dragged view is drawn half transparent while the user holds it.
 */
package list

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.photopicker.PhotoPickerAdapter

class DragCallback(private val listener: OnItemMoveListener) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return when (viewHolder) {
            is PhotoPickerAdapter.AddViewHolder -> makeMovementFlags(0, 0)
            else -> makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Returning true tells ItemTouchHelper the move took place, so the listener has to reorder
        // its data and notify the adapter itself. adapterPosition can be NO_POSITION while a
        // layout is pending.
        listener.onItemMove(viewHolder.adapterPosition, target.adapterPosition, viewHolder, target)
        return true
    }

    override fun isLongPressDragEnabled(): Boolean {
        super.isLongPressDragEnabled()
        return true
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        if (isCurrentlyActive)
            viewHolder.itemView.alpha = 0.5f
        else
            viewHolder.itemView.alpha = 1.0f

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
