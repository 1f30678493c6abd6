/*
 * Draws a one-dp horizontal rule in the divider colour across the parent's full width. bind()
 * keeps that size and adds the margins carried by key, converted from dp. The value and listener
 * fields and both warning methods go unused.
 */
package app.ui.fields

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import app.extensions.dpToPx
import app.extensions.dpToPxInt

class DividerView(context: Context) : View(context), ParameterItem {

    override var value: FormValue? = null
    override var listener: ParameterListener? = null
    override var key: ParameterItem2? = null

    init {
        init()
    }

    override fun bind() {
        // Without margins on the key, bind returns early and the params set in init stay, so the
        // divider keeps zero margins.
        val margins = key?.margins ?: return
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            context.dpToPx(1f).toInt()
        ).apply {
            setMargins(
                context.dpToPxInt(margins.left),
                context.dpToPxInt(margins.top),
                context.dpToPxInt(margins.right),
                context.dpToPxInt(margins.bottom)
            )
        }
    }

    fun init() {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            context.dpToPx(1f).toInt()
        )
        setBackgroundColor(ContextCompat.getColor(context, Colors.dividerColor))
    }

    override fun hideWarning() {
        // do nothing
    }

    override fun showWarning(warning: String) {
        // do nothing
    }
}
