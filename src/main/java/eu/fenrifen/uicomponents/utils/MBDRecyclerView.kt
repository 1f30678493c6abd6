/*
 * A RecyclerView that, with a LinearLayoutManager, reports no vertical scrolling while the list
 * shows its first item and the first child has zero height; @JvmOverloads provides the
 * constructors needed for XML inflation.
 */
package eu.fenrifen.uicomponents.utils

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

public class MBDRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    override fun canScrollVertically(direction: Int): Boolean {
        val canScroll = super.canScrollVertically(direction)
        // While the first child has no height yet, scrolling is refused at position 0
        if (canScroll && getChildAt(0).height == 0) {
            val layoutManager = layoutManager
            return if (layoutManager is LinearLayoutManager) {
                // For example, at first visible position 0 this returns false; any later position
                // allows scrolling.
                layoutManager.findFirstVisibleItemPosition() != 0
            } else {
                true
            }
        }
        return canScroll
    }
}
