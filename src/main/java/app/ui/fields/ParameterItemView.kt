package app.ui.fields

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.classified.price.ParameterItem2 as FieldKey
import app.classified.price.FormValue as FieldValue
import resources.LayoutIds

/**
 * Inflates into this view; bind and the warning methods do nothing, so the item only shows that
 * static layout.
 */
class ParameterItemView(context: Context) : ConstraintLayout(context), ParameterItem {
    init {
        inflateLayout()
    }

    fun inflateLayout() {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(LayoutIds.parameterItem, this, true)
    }


    override var value: FieldValue? = null
    override fun bind() {
    }

    override var listener: ParameterListener? = null
    override var key: FieldKey? = null
    override fun showWarning(warning: String) {
    }

    override fun hideWarning() {
    }
}
