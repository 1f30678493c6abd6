/*
 * Provides extension helpers for OptionParameter: one checks whether a chosen value satisfies the
 * parent dependency, and the other turns the first stored value into a typed OptionValue according
 * to its property type.
 */
package app.option

import java.text.ParseException
import android.util.Log
import app.util.CurrencyFormats
import eu.fenrifen.core.models.options.ModelOptionPropertyValue
import eu.fenrifen.core.models.options.OptionPropertyType

fun OptionParameter.matchesDependency(dependencyValue: OptionValue?): Boolean =
    dependencyValue?.takeIf {
        // True only for a non-null value that hasValue() and whose raw value equals the parent's
        // first item id.
        it.hasValue() && it.getRawValue() == this.parent?.values?.firstOrNull()?.itemId
    } != null

fun OptionParameter.parseValue(): OptionValue? {
    return when (propertyType) {
        OptionPropertyType.FLOAT -> {
            val formatter = CurrencyFormats.createNumberFormat()
            val value = (values?.firstOrNull() as? ModelOptionPropertyValue)?.value
            value?.let {
                val floatValue = try {
                    formatter.parse(it)?.toFloat()
                } catch (e: ParseException) {
                    Log.e("ContentValues", "$e")
                    null
                }
                // The raw text is kept even when parsing fails, giving FloatValue(null, text), so
                // later validation still sees the input.
                OptionValue.FloatValue(floatValue, it)
            }
        }
        OptionPropertyType.BOOLEAN -> {
            // Text that is not an integer, such as "true", yields IntValue(null).
            OptionValue.IntValue((values?.firstOrNull() as? ModelOptionPropertyValue)?.value?.toIntOrNull())
        }
        else -> {
            // Other property types produce no typed value.
            null
        }
    }
}
