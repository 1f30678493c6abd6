package app.filters

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The spacing of a one-column form: [spacing] pixels under each row (app.ui3's is the two-column photo grid's). */
class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    /** The forms hand in their context too; one column's spacing doesn't need it. */
    constructor(spacing: Int, context: Context) : this(spacing)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = spacing
    }
}
