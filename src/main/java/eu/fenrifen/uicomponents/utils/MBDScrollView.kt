package eu.fenrifen.uicomponents.utils

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * The app's vertical scroll container; nested scrolling lets lists and sheets inside it scroll
 * with it.
 */
class MBDScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : NestedScrollView(context, attrs, defStyleAttr)
