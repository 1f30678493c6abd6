/*
 * Sets a left inset on each item, converting dp to pixels with the screen density on every call.
 */
package app.home

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration(private var context: Context) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val scale = context.resources.displayMetrics.density
        // Only right-to-left layouts vary: the first adapter item gets 12 dp and later ones 20 dp,
        // so density 2.0 gives 24 px and 40 px.
        if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = (12 * scale).toInt()
            } else {
                outRect.left = (20 * scale).toInt()
            }
        } else {
            outRect.left = (12 * scale).toInt()
        }
    }
}
