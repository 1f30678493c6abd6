package optionview

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.option.OptionParameter
import app.option.OptionValue
import app.ui.fields.KeyedValueView
import app.ui.fields.ParameterItemListener
import eu.fenrifen.core.models.options.OptionPropertyType

/**
 * Makes the row views of an option's parameters: items as a single-choice list, numbers as a text
 * field, multiple-choice lists as a row that opens the picker.
 */
class OptionsItemStore {

    fun createViewHolder(type: OptionPropertyType, context: Context): OptionParameterViewHolder =
        OptionParameterViewHolder(
            when (type) {
                OptionPropertyType.FLOAT -> TextParameterView(context)
                OptionPropertyType.LIST_MULTIPLE_SELECTION -> MultipleChoiceView(context)
                else -> OptionListView(context)
            }
        )

    /** Shows the parameter's name and its chosen values; a click asks for the picker. */
    private class MultipleChoiceView(context: Context) : LinearLayout(context), KeyedValueView {
        override var key: OptionParameter? = null
        override var value: OptionValue? = null
        override var listener: ParameterItemListener? = null
        private val title = TextView(context)
        private val values = TextView(context)

        init {
            orientation = VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(title)
            addView(values)
            setOnClickListener { key?.let { listener?.onItemClicked(it) } }
        }

        override fun bind() {
            title.text = key?.key
            values.text = value?.toString()
        }
    }

    companion object {
        fun viewTypeOf(type: OptionPropertyType): Int = type.ordinal

        fun propertyTypeOf(viewType: Int): OptionPropertyType = OptionPropertyType.values()[viewType]
    }
}
