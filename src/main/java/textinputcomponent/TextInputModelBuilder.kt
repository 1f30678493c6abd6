package textinputcomponent

import android.content.Context
import android.util.AttributeSet

/**
 * The model a text input component starts with when inflated from a layout: the layout's
 * android:text as the label, no info helper.
 */
class TextInputModelBuilder(private val context: Context, private val attrs: AttributeSet?) {
    fun build(): TextInputUiModel {
        val label = attrs?.let {
            val array = context.obtainStyledAttributes(it, intArrayOf(android.R.attr.text))
            val value = array.getString(0)
            array.recycle()
            value
        }
        return TextInputUiModel(label, null)
    }
}
