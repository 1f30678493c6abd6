/*
 * A button with fixed shared styling whose text and background tint come from a UI model. Both
 * constructors run setup, which applies the background drawable, text colour, padding and sizing
 * before calling bind. bind can be called again later. Each call sets the text again and installs
 * a new touch listener that switches between the model's pressed and normal tint colours.
 */
package eu.fenrifen.uicomponents.button

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.extensions.dpToPx

import button.ButtonComponentAttributes
import button.ButtonComponentUiModel

import resources.Colors
import resources.DrawableIds

import java.util.Locale

internal class MBDButtonComponent : AppCompatButton {
    /**
     * Created from code with no attributes, so it starts from an empty model.
     */
    constructor(context : Context) : super(context) {
        setup(ButtonComponentUiModel.createEmpty())
    }

    /**
     * Created from XML, so the model is built from the layout's attributes.
     */
    constructor(context : Context, attrs : AttributeSet?) : super(context, attrs) {
        val model = ButtonComponentAttributes(context, attrs)
        setup(model.toUiModel())
    }

    private fun setup(model : ButtonComponentUiModel) {
        setBackgroundResource(DrawableIds.buttonBackground)
        setTextColor(ContextCompat.getColor(context, Colors.buttonText))
        isAllCaps = false
        // The dp values become pixels and are truncated by toInt, so they depend on screen
        // density.
        val paddingX = context.dpToPx(20F).toInt()
        val paddingY = context.dpToPx(9F).toInt()
        // Both the View and TextView minimum heights are cleared, so the height comes only from
        // the padding and the text.
        minimumHeight = 0
        minHeight = 0
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setPadding(paddingX, paddingY, paddingX, paddingY)
        bind(model)
    }


    /**
     * Reports the click as handled even when no click listener is set.
     */
    override fun performClick() : Boolean {
        super.performClick()
        return true // Simply mark click was performed
    }

    fun bind(model : ButtonComponentUiModel) {
        // A null background colour leaves the current tint in place.
        model.backgroundColor?.let {
            backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    it
                )
            )
        }
        // Only a lowercase first character is title-cased in the default locale, so "submit"
        // becomes "Submit". A null or empty text is passed through unchanged.
        val text = model.text
        setText(
            if (!text.isNullOrEmpty()) {
                "${
                    text[0].let { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
                }${text.substring(1)}"
            } else {
                text
            }
        )
        // Each bindModel call replaces this listener, so the latest model's colors win. No action
        // is consumed, so the default handling clears the pressed state and fires the click when
        // released inside the button.
        this.setOnTouchListener { view, motion ->
            @Suppress("NON_EXHAUSTIVE_WHEN_STATEMENT") when (motion?.action) {
                MotionEvent.ACTION_DOWN -> {
                    model.pressedColor?.let {
                        backgroundTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                context,
                                it
                            )
                        )
                    }
                }

                MotionEvent.ACTION_UP -> {
                    model.backgroundColor?.let {
                        backgroundTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                context,
                                it
                            )
                        )
                    }
                }

                // A cancelled gesture, such as a finger sliding off, restores the normal tint just
                // as a release does.
                MotionEvent.ACTION_CANCEL -> {
                    model.backgroundColor?.let {
                        backgroundTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                context,
                                it
                            )
                        )
                    }
                }
            }
            return@setOnTouchListener false
        }
    }
}
