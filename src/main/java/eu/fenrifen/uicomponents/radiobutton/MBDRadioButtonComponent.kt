/*
 * A checkbox drawn with a radio-button drawable. It keeps checkbox behavior, so a tap can also
 * uncheck it.
 */
package eu.fenrifen.uicomponents.radiobutton

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import app.resources.DrawableIds

class MBDRadioButtonComponent(
    context: Context,
    attrs: AttributeSet?
) : AppCompatCheckBox(context, attrs) {

    init {
        applyButtonDrawable()
    }

    private fun applyButtonDrawable() {
        setButtonDrawable(DrawableIds.bg_radio_button)
    }
}
