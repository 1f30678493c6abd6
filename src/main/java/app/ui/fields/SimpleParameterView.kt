/*
 * Shows a non-editable text row whose margins and text properties come from its key. initView sets
 * a full-width, wrap-height layout and the base text appearance. bind() then replaces the layout
 * params when the key has margins, and applies the key's properties through bindProperties.
 * Warnings are ignored, and setEnabled is the one inherited from View.
 */
package app.ui.fields

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.classified.price.ParameterItem2
import app.classified.price.FormValue
import androidx.core.widget.TextViewCompat
import app.ui.binding.bindProperties
import app.extensions.dpToPx
import app.extensions.dpToPxInt
import resources.ColorPalette

class SimpleParameterView(context: Context) : AppCompatTextView(context), ParameterItem {

    init {
        initView()
    }

    override var value: FormValue? = null
    override var listener: ParameterListener? = null
    override var key: ParameterItem2? = null

    override fun bind() {
        // Margins are given in dp and converted to pixels. With no key or no margins, the existing
        // layout params stay, including margins from an earlier bind.
        key?.margins?.let {
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            val left = context.dpToPxInt(it.left)
            val top = context.dpToPxInt(it.top)
            val right = context.dpToPxInt(it.right)
            val bottom = context.dpToPxInt(it.bottom)
            params.setMargins(left, top, right, bottom)
            layoutParams = params
        }
        key?.properties?.let {
            this.bindProperties(it)
        }
    }

    fun initView() {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        TextViewCompat.setTextAppearance(this@SimpleParameterView, ColorPalette.textColor)
    }

    override fun showWarning(warning: String) {}
    override fun hideWarning() {}
}
