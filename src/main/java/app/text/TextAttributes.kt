/*
 * Reads the infoHelperComponent text attribute from a view's XML attributes once, at construction,
 * and returns it wrapped in a TextHolder. Null attributes or an unset text give an empty string.
 */
package app.text

import android.content.Context
import android.util.AttributeSet
import app.resources.StyleableIds

class TextAttributes(
    context: Context,
    attributes: AttributeSet?,
) {

    private val text: String =
        if (attributes == null) {
            ""
        } else {
            context.obtainStyledAttributes(attributes, StyleableIds.infoHelperComponent)
                .run {
                    val text = getString(StyleableIds.infoHelperComponentText) ?: ""
                    recycle()
                    return@run text
                }
        }

    fun createText() : TextHolder {
        return TextHolder(
            text = this.text
        )
    }
}
