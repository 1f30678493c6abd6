/*
 * Tells whether posting a classified is disabled, denied or allowed; Adapter converts between the
 * JSON integers 0, 1 and 2 and the constants.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

@JsonClass(generateAdapter = false) enum class ClassifiedInsertionGrantType {
    Disabled,
    Denied,
    Allowed;

    class Adapter {
        @FromJson fun fromJson(intValue: Int): ClassifiedInsertionGrantType? {
            // An out-of-range integer such as 3 gives null rather than an error.
            @Suppress("IMPLICIT_CAST_TO_ANY") return when (intValue) {
                0 -> Disabled
                1 -> Denied
                2 -> Allowed
                else -> null
            }
        }

        @ToJson fun toJson(type: ClassifiedInsertionGrantType): Int {
            return when (type) {
                Disabled -> 0
                Denied -> 1
                Allowed -> 2
            }
        }
    }
}
