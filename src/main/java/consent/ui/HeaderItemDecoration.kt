/*
 * onDrawOver checks the first visible row and then each earlier position down to 0, so the first
 * visible row itself can be the header. The first position that decision accepts gets a newly
 * built view, drawn over the list.
 */
package consent.ui

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the header row (the nearest row above the first visible one for which [decision] is true) drawn at the
 * top of the list while it scrolls.
 */
class HeaderItemDecoration(
    recyclerView: RecyclerView,
    private val decision: (Int) -> Boolean
) : RecyclerView.ItemDecoration() {

    private val parent = recyclerView

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // An empty list, a first child with no adapter position, or no accepted position each end
        // the drawing for this frame.
        val top = parent.getChildAt(0) ?: return
        val position = parent.getChildAdapterPosition(top).takeIf { it != RecyclerView.NO_POSITION } ?: return
        val headerPosition = (position downTo 0).firstOrNull(decision) ?: return
        val header = headerView(headerPosition) ?: return
        c.save()
        header.draw(c)
        c.restore()
    }

    @Suppress("UNCHECKED_CAST")
    private fun headerView(position: Int): View? {
        val adapter = parent.adapter as? RecyclerView.Adapter<RecyclerView.ViewHolder> ?: return null
        // A new holder is created and bound on every draw and nothing is cached, so the header
        // shows the adapter's current data for that position.
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        val view = holder.itemView
        // The header gets exactly the list's width and its own measured height, and is laid out at
        // 0,0 so that it draws at the top of the canvas.
        val width = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(width, height)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return view
    }
}
