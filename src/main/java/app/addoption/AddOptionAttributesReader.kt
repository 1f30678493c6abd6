package app.addoption

import android.content.Context
import android.util.AttributeSet

/**
 * The model an add-option component starts with when inflated from a layout: no text and no
 * button until it is bound.
 */
class AddOptionAttributesReader(context: Context, attrs: AttributeSet?) {
    fun toUIModel() = AddOptionUIModel(null, null)
}
