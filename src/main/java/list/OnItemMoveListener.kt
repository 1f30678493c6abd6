package list

import androidx.recyclerview.widget.RecyclerView

/**
 * Receives each drag step as source and target adapter positions, together with both holders.
 */
interface OnItemMoveListener {
    fun onItemMove(fromPosition: Int, toPosition: Int, holder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder)
}
