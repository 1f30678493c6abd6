/*
 * Reads the ButtonComponent XML attributes once, at construction, and turns them into a
 * ButtonComponentUiModel. It takes the text and two color resource ids, and maps the -1 "not set"
 * id to null.
 */
package button

import android.content.Context
import android.util.AttributeSet
import styles.StyleableIds

internal class ButtonComponentAttributes(context: Context, attributes: AttributeSet?) {

    private val text: String?
    private val backgroundColor: Int?
    private val pressedColor: Int?

    init {
        if (attributes != null) {
            val array = context.obtainStyledAttributes(attributes,
                    StyleableIds.ButtonComponent)

            // Despite its name, this holds the backgroundColor resource id, or -1 when the
            // attribute is absent.
            val originalTextColorResId = array.getResourceId(
                    StyleableIds.ButtonComponent_backgroundColor,
                    -1)
            val originalPressedTextColorResId = array.getResourceId(
                    StyleableIds.ButtonComponent_pressedColor,
                    -1)
            val text = array.getString(
                    StyleableIds.ButtonComponent_text)
            // All values are read before recycling, because the TypedArray must not be used after
            // this call.
            array.recycle()

            this.text = text
            this.backgroundColor = if (originalTextColorResId != -1) originalTextColorResId else null
            this.pressedColor = if (originalPressedTextColorResId != -1) originalPressedTextColorResId else null
        } else {
            // Without an AttributeSet every field is null, giving the same result as
            // ButtonComponentUiModel.createEmpty.
            this.text = null
            this.backgroundColor = null
            this.pressedColor = null
        }
    }

    fun toUiModel() = ButtonComponentUiModel(text, backgroundColor, pressedColor)
}
