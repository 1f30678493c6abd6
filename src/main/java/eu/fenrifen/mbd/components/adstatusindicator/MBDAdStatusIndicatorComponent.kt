/*
 * Shows a status badge: a text and an optional icon, both tinted with the same color, on a colored
 * background. At construction, BadgeStyleReader turns the XML attributes into a BadgeStyle, and
 * that style goes through bindModel. Callers can call bindModel again later with another style.
 * Each property setter writes straight into the inflated views, so the backing fields follow what
 * is on screen.
 */
package eu.fenrifen.mbd.components.adstatusindicator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.badge.BadgeStyle
import app.badge.BadgeStyleReader
import app.ui.binding2.AdStatusIndicatorBinding

internal class MBDAdStatusIndicatorComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private var _binding: AdStatusIndicatorBinding? =
        AdStatusIndicatorBinding.inflate(LayoutInflater.from(context), this)
    private val binding: AdStatusIndicatorBinding
        get() = _binding!!

    var text: String?
        get() = binding.statusText.text.toString()
        set(value) {
            binding.statusText.text = value
        }

    /**
     * A null resource sets the icon to GONE, so it takes no space in the layout. A non-null id
     * loads the drawable and makes the icon visible again, which undoes an earlier hide.
     */
    var icon: Int? = null
        @DrawableRes
        set(value) {
            if (value != null) {
                binding.statusIcon.setImageResource(value)
                binding.statusIcon.visibility = View.VISIBLE
            } else {
                binding.statusIcon.visibility = View.GONE
            }

            field = value
        }
    /**
     * A null color is ignored and both the field and the current tint stay as they were. Binding a
     * style without a color after one with a color therefore keeps the old color on the icon and
     * the text.
     */
    var color: Int? = null
        @ColorRes
        set(value) {
            if (value != null) {
                binding.statusIcon.setColorFilter(ContextCompat.getColor(context, value))
                binding.statusText.setTextColor(ContextCompat.getColor(context, value))

                field = value
            }
        }
    /**
     * A null value is ignored here too, so the last background color set stays in place.
     */
    var backgroundColor: Int? = null
        @ColorRes
        set(value) {
            if (value != null) {
                setBackgroundColor(ContextCompat.getColor(context, value))

                field = value
            }
        }

    init {
        val attrsModel = BadgeStyleReader(context, attrs)

        setup(attrsModel.build())
    }

    private fun setup(model: BadgeStyle) {
        bindModel(model)
    }

    fun bindModel(model: BadgeStyle) {
        text = model.text
        icon = model.icon
        color = model.color
        backgroundColor = model.backgroundColor
    }
}
