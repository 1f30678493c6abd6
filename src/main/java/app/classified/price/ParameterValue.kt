/*
 * Reads the form value a parameter item currently holds, and tests whether an item's appearance
 * constraint is met by another field's value. propertyValue branches on the item's type. Numbers
 * and text come from the first selectable value, and ranges from minValue and maxValue. List types
 * take all of the selectable values or only the first. BOOLEAN and BOOLEAN_GROUP report a value
 * only when the item also implements ModelFilter or FormField. Types with no branch of their own
 * fall through to a text reading of the first selectable value.
 */
package app.classified.price

import android.content.ContentValues
import android.net.Uri
import android.util.Log
import app.form.field.FormField
import app.form.field.SelectOption
import app.util.CurrencyFormats
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelPropertyValue
import java.text.NumberFormat
import java.text.ParseException

/**
 * Returns `true` when this item's [appearance] constraint is satisfied by [dependencyValue].
 *
 * - [ParameterConstraint.NoConstraint]: the dependency is satisfied when [dependencyValue] is non-null
 *   and [FormValue.hasContent] is true.
 * - [ParameterConstraint.AllowedValues]: the dependency is satisfied when any of the allowed values
 *   matches any of the selectable values carried by [dependencyValue]
 *   ([FormValue.ObjectValue] exposes one value; [FormValue.ListValue] exposes many).
 */
fun ParameterItem2.matchesDependency(dependencyValue: FormValue?): Boolean = when (val c = appearance) {
    is ParameterConstraint.NoConstraint -> dependencyValue?.hasContent() == true
    is ParameterConstraint.AllowedValues -> {
        // Any other kind of value, or null, gives no candidates, so an AllowedValues constraint
        // fails.
        val values = when (dependencyValue) {
            is FormValue.ObjectValue -> listOf(dependencyValue.value)
            is FormValue.ListValue -> dependencyValue.values
            else -> null
        }
        // Matching uses equals. For example, allowed [A, B] and a ListValue of [C, B] match
        // through B, while an empty list never matches.
        values?.any { selectable -> c.allowedValues.any { allowed -> selectable == allowed } } == true
    }
}

/**
 * Null means the item holds nothing readable: there is no first selectable value, the entry has
 * the wrong type, or the flag is null.
 */
val ParameterItem2.propertyValue: FormValue?
    get() {
        return when (type) {
            ParameterType.INTEGER -> {
                val firstEntry = selectableValues?.firstOrNull()
                when {
                    firstEntry == null -> null
                    firstEntry is ModelPropertyValue -> {
                        val value = firstEntry.value
                        // Text that isn't a whole number keeps its raw string with a null number:
                        // "12" gives 12, while "12.5" gives null and keeps "12.5".
                        FormValue.LongValue(value.toLongOrNull(), value)
                    }
                    else -> null
                }
            }
            ParameterType.FLOAT -> {
                // The text is read by the app's number format rather than by toFloat.
                // NumberFormat.parse reads from the start and may stop early, so trailing text is
                // ignored. A parse failure is logged and gives a null float, with the raw text
                // kept.
                val nf: NumberFormat = CurrencyFormats.createNumberFormat()
                val firstEntry = selectableValues?.firstOrNull()
                when {
                    firstEntry == null -> null
                    firstEntry is ModelPropertyValue -> {
                        val str = firstEntry.value
                        val value: Float? = try {
                            val number = nf.parse(str)
                            number?.toFloat()
                        } catch (e: ParseException) {
                            Log.e(ContentValues.TAG, e.toString())
                            null
                        }
                        FormValue.FloatValue(value, str)
                    }
                    else -> null
                }
            }
            ParameterType.INTEGER_RANGE -> {
                val minValues = minValue
                val maxValues = maxValue
                // Either bound may be null, and its text is then null too: a min of 5 with no max
                // gives (5, null, "5", null).
                FormValue.LongRangeValue(minValues, maxValues, minValues?.toString(), maxValues?.toString())
            }
            ParameterType.FLOAT_RANGE -> {
                val min = minValue
                val max = maxValue
                // The bounds are Long values converted to Float, so this range only carries whole
                // numbers.
                FormValue.FloatRangeValue(min?.toFloat(), max?.toFloat(), min?.toString(), max?.toString())
            }
            // Only implementations that are also ModelFilter report a value, and a null selected
            // gives null.
            ParameterType.BOOLEAN -> (this as? ModelFilter)?.run {
                val boolValue = selected

                boolValue?.let {
                    FormValue.BooleanValue(it)
                }
            }
            // Only the first value's code is kept, and the second argument is always null.
            ParameterType.LIST_CATEGORY -> selectableValues?.firstOrNull()?.let { FormValue.CategoryValue(it.code, null) }

            ParameterType.LIST_UNIQUE -> selectableValues?.firstOrNull()?.let { FormValue.ObjectValue(it) }
            // These list types never give null: a missing list becomes an empty ListValue, which
            // matchesDependency treats as no match.
            ParameterType.LIST_MULTIPLE -> FormValue.ListValue(selectableValues ?: emptyList())
            ParameterType.LIST_MULTIPLE_INLINE -> FormValue.ListValue(selectableValues ?: emptyList())
            // Only FormField implementations report a value: the id of their first option, or null without one.
            ParameterType.BOOLEAN_GROUP -> (this as? FormField)?.run { items?.firstOrNull()?.let { FormValue.IntegerValue(it.itemId) } }
            // A first value whose text is null gives null.
            ParameterType.PHOTO -> selectableValues?.firstOrNull()?.let { it.text?.let { text -> FormValue.TextValue(text, text) } }
            ParameterType.URL -> selectableValues?.firstOrNull()?.run {
                (this as? ModelPropertyValue)?.run {
                    // A parse failure gives a null Uri while keeping the raw text; entries that
                    // aren't a ModelPropertyValue give null.
                    val url = try {
                        Uri.parse(value)
                    } catch (e: Exception) {
                        null
                    }

                    FormValue.UriValue(url, value)
                }
            }
            else -> selectableValues?.firstOrNull().let {
                // A ModelPropertyValue is read as text, a SelectOption gives its own value, and
                // anything else gives null.
                when (it) {
                    is ModelPropertyValue -> {
                        val value = it.value

                        // When required is set, numeric text is reported as a number
                        if (required == true) {
                            // Long is tried before Float, so "7" gives LongValue 7, "7.5" gives
                            // FloatValue 7.5, and "abc" stays TextValue.
                            value.toLongOrNull()?.let { longValue ->
                                FormValue.LongValue(longValue, value)
                            } ?: value.toFloatOrNull()?.let { floatValue ->
                                FormValue.FloatValue(floatValue, value)
                            } ?: FormValue.TextValue(value, value)
                        } else {
                            // Unless required is true, even numeric text stays text.
                            FormValue.TextValue(value, value)
                        }
                    }
                    is SelectOption -> FormValue.TextValue(it.value, it.value)
                    else -> null
                }
            }
        }
    }
