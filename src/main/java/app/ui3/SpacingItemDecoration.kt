/*
 * Sets each item's margins from its adapter position. The first two items get a larger top margin
 * and positions above 7 get a large bottom margin. Even positions get double spacing on the left,
 * and odd positions double spacing on the right.
 */
package app.ui3

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val spacing: Int, private val context: Context): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
        val scale: Float = context.resources.displayMetrics.density
        when {
            // Fixed sizes are scaled by screen density, so at density 2.0 this gives a 40-pixel
            // top and the bottom below gives 128 pixels.
            position < 2 -> outRect.top = (20*scale).toInt()
            else -> outRect.top = spacing

        }
        when {
            position > 7 -> {
                outRect.top = spacing
                outRect.bottom = (64*scale).toInt()
            }
            else -> outRect.bottom = spacing
        }

        when {
            //evens
            position % 2 == 0  -> {
                 outRect.left = (spacing*2)
                 outRect.right = spacing
            }
            //odds
            position % 2 != 0 -> {
                 outRect.right = (spacing*2)
                 outRect.left = spacing
            }
        }

    }
}
