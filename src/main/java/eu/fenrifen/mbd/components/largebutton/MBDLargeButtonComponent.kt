package eu.fenrifen.mbd.components.largebutton

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import resources.Colors
import resources.DrawableIds
import text.value.TextValue

/**
 * A full-width button with a large touch area (contact the dealer, open the transporters list).
 */
class MBDLargeButtonComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatButton(context, attrs) {

    init {
        setBackgroundResource(DrawableIds.buttonBackground)
        setTextColor(ContextCompat.getColor(context, Colors.buttonText))
        isAllCaps = false
    }

    fun bind(model: TextValue) {
        text = model.text
    }
}
