package eu.fenrifen.mbd.frontend.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * Vertical scroller of the comparison grid; the grid scrolls it in step with its other scrollers
 * through scrollBy.
 */
class VScroll @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ScrollView(context, attrs) {
    // The grid's touch listener scrolls all its scrollers together, so this one takes no touch itself.
    override fun onInterceptTouchEvent(ev: MotionEvent?) = false
    override fun onTouchEvent(ev: MotionEvent?) = false
}
