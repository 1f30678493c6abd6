/*
 * Wraps a language setting value that arrives in JSON as either a string or a boolean. Adapter
 * picks the subclass from the raw value Moshi decodes for Any and writes the wrapped value back as
 * it is.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

sealed class ApplicationLanguageValue {
    class BooleanValue(val value: Boolean) : ApplicationLanguageValue()

    class StringValue(val value: String) : ApplicationLanguageValue()

    class Adapter {
        @FromJson
        fun fromJson(value: Any): ApplicationLanguageValue {
            if (value is String) return StringValue(value)
            if (value is Boolean) return BooleanValue(value)
            // Any other JSON type falls back to text; a number such as 3 reaches this method from
            // Moshi as a Double, so it becomes StringValue("3.0").
            return StringValue(value.toString())
        }

        @ToJson
        fun toJson(model: ApplicationLanguageValue): Any {
            if (model is StringValue) return model.value
            if (model is BooleanValue) return model.value
            return StringValue(model.toString())
        }
    }
}
