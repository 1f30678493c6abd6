package app.filters

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The spacing of a one-column form: [spacing] pixels under each row (app.ui3's is the two-column photo grid's). */
class SpacingItemDecoration(private val spacing: Int, private val context: Context) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = spacing
    }
}
