/*
 * Reads the two selection-bar texts from a view's XML attributes once, when the object is built,
 * and keeps them until toState() copies them into a SelectionBarState. With no attribute set, both
 * texts stay null and no styled attributes are read.
 */
package ads.actionbar

import android.content.Context
import android.util.AttributeSet
import app.options2.OptionSet
import com.mbdiffusion.machineryzone.R.styleable as Styleables

class AdActionsBarAttributes(
    context: Context,
    attrs: AttributeSet?
) {
    private val selectionNumberText: String?
    private val selectionCancelText: String?

    init {
        if (attrs == null) {
            selectionNumberText = null
            selectionCancelText = null
        } else {
            val typedArray = context.obtainStyledAttributes(attrs, Styleables.MyAdActionsBarComponent)
            selectionNumberText = typedArray.getString(Styleables.MyAdActionsBarComponent_selectionNumberText)
            selectionCancelText = typedArray.getString(Styleables.MyAdActionsBarComponent_selectionCancelText)
            // Both texts are read before the TypedArray is recycled, because it must not be read
            // after being handed back.
            typedArray.recycle()
        }
    }

    /**
     * The XML supplies only the two texts, so the option set is always a fresh OptionSet.empty()
     * result.
     */
    fun toState() = SelectionBarState(
        selectionNumberText = selectionNumberText,
        selectionCancelText = selectionCancelText,
        adActionsBarModel = OptionSet.empty()
    )


}
