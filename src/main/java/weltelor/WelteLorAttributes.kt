/*
 * Reads a text attribute from a view's XML attributes once, at construction, and hands it out as
 * WelteLorData. With no AttributeSet, the text is null.
 */
package weltelor

import android.content.Context
import android.util.AttributeSet
import app.config.StyleableIds

class WelteLorAttributes(
    context: Context,
    attributes: AttributeSet?,
) {
    private val text: String?

    init {
        if (attributes == null) {
            text = null
        } else {
            text = context.obtainStyledAttributes(attributes, StyleableIds.WelteLor).let { typedArray ->
                // index 0: the row text attribute
                val value = typedArray.getString(0)
                // TypedArray must be recycled once read, so the value is taken out first and
                // returned after the recycle.
                typedArray.recycle()
                value
            }
        }
    }

    fun toData() = WelteLorData(
        text = text
    )
}
