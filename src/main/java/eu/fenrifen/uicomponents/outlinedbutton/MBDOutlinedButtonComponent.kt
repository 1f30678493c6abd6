/*
 * A button drawn with an outline, whose model is read from the XML attributes at construction.
 * setup applies the outlined background, drops all-caps and sets the padding, then calls
 * bindModel. bindModel sets the text and its color and installs a touch listener that swaps the
 * text color and background between the normal and pressed looks. The listener returns false, so
 * the button's own click handling still runs.
 */
package eu.fenrifen.uicomponents.outlinedbutton

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import app.button.OutlinedButtonAttributes
import app.button.OutlinedButtonModel
import app.extensions.dpToPx
import app.resources.DrawableIds
import java.util.Locale

class MBDOutlinedButtonComponent(
    context: Context,
    attrs: AttributeSet?
) : AppCompatButton(context, attrs) {
    init {
        val model = OutlinedButtonAttributes(context, attrs).readModel()
        setup(model)
    }

    private fun setup(model: OutlinedButtonModel) {
        setBackgroundResource(DrawableIds.bg_outlined_button)
        isAllCaps = false

        // The dp values are turned into pixels for this screen, and toInt drops any fraction.
        val sidePadding = context.dpToPx(20f).toInt()
        val verticalPadding = context.dpToPx(9f).toInt()

        // Both the view and text minimums are cleared, so the height comes only from the text and
        // the vertical padding.
        minimumHeight = 0
        minHeight = 0

        setPadding(
            sidePadding,
            verticalPadding,
            sidePadding,
            verticalPadding
        )

        bindModel(model)
    }

    @SuppressLint("ClickableViewAccessibility", "DefaultLocale")
    fun bindModel(model: OutlinedButtonModel) {

        // Only a lowercase first character is title-cased, so "continue" becomes "Continue". Null
        // text stays null.
        text = model.text?.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        }

        setTextColor(ContextCompat.getColor(context, model.textColor))

        // Each call replaces the previous touch listener, so only the latest model's colors are
        // used.
        setOnTouchListener { _, event ->

            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    setTextColor(ContextCompat.getColor(context, model.pressedTextColor))
                    setBackgroundResource(DrawableIds.bg_outlined_button_pressed)
                }
                // Cancel also restores the normal look, so a gesture taken over by a parent
                // doesn't leave the button looking pressed.
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    setTextColor(ContextCompat.getColor(context, model.textColor))
                    setBackgroundResource(DrawableIds.bg_outlined_button)
                }
            }

            false
        }
    }
}
