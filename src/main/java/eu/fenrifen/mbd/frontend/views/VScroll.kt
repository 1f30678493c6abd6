package eu.fenrifen.mbd.frontend.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * Vertical scroller of the comparison grid; the grid scrolls it in step with its other scrollers
 * through scrollBy.
 */
class VScroll @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ScrollView(context, attrs)
