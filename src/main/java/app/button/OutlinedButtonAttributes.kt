package app.button

import android.content.Context
import android.util.AttributeSet
import com.mbdiffusion.machineryzone.R

/**
 * The model an outlined button starts with when inflated from a layout: the layout's
 * android:text, in the primary colour, darker while pressed.
 */
class OutlinedButtonAttributes(private val context: Context, private val attrs: AttributeSet?) {
    fun readModel(): OutlinedButtonModel {
        val text = attrs?.let {
            val array = context.obtainStyledAttributes(it, intArrayOf(android.R.attr.text))
            val value = array.getString(0)
            array.recycle()
            value
        }
        return OutlinedButtonModel(text, R.color.colorPrimary, R.color.colorBlack)
    }
}
