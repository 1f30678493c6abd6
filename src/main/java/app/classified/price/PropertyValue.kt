package app.classified.price

import android.net.Uri

/**
 * The value a parameter holds, read from its selectable values (and its min/max for the range
 * types). Single-value types give null when there is no value; multi-list types give an empty
 * list instead.
 */
fun ParameterItem2.toPropertyValue(): FormValue? {
    val values = selectableValues
    when (type) {
        ParameterType.LIST_MULTIPLE, ParameterType.LIST_MULTIPLE_INLINE, ParameterType.BOOLEAN_GROUP ->
            return FormValue.ListValue(values ?: emptyList())
        ParameterType.INTEGER_RANGE -> return if (minValue == null && maxValue == null) null
            else FormValue.LongRangeValue(minValue, maxValue, minValue?.toString(), maxValue?.toString())
        ParameterType.FLOAT_RANGE -> return if (minValue == null && maxValue == null) null
            else FormValue.FloatRangeValue(minValue?.toFloat(), maxValue?.toFloat(), minValue?.toString(), maxValue?.toString())
        else -> {}
    }
    val first = values?.firstOrNull() ?: return null
    val text = first.code ?: first.text
    return when (type) {
        ParameterType.INTEGER -> FormValue.LongValue(text?.toLongOrNull(), text)
        ParameterType.FLOAT -> FormValue.FloatValue(text?.toFloatOrNull(), text)
        ParameterType.BOOLEAN -> FormValue.BooleanValue(text == "1" || text.toBoolean())
        ParameterType.URL -> FormValue.UriValue(text?.let { Uri.parse(it) }, text)
        ParameterType.EMAIL -> FormValue.EmailValue(text, text)
        ParameterType.STRING, ParameterType.TEXT, ParameterType.TITLE -> FormValue.TextValue(text, text)
        else -> FormValue.ObjectValue(first)
    }
}
