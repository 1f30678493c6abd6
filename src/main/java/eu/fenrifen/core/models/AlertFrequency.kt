/*
 * Offers alert frequencies as SelectableValue entries whose text is a label looked up through
 * LabelProvider; code and label return null for every constant. The nested Adapter holds Moshi's
 * @FromJson and @ToJson methods, which convert between the JSON integers 1 to 3 and the constants.
 * getAll supplies the list of choices.
 */
package eu.fenrifen.core.models

import app.catalog.LabelProvider
import app.classified.category.SelectableValue
import app.core.ServiceLocator
import keyed.codes.CodeKey
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

@JsonClass(generateAdapter = false)
enum class AlertFrequency(code: Int) : SelectableValue {
    Instant(1) {
        // Looked up through LabelProvider on each access rather than stored in the constant.
        override val text: String?
        get() {
            return LabelProvider.getLabel(CodeKey.AlertInstant.key)
        }

        override val code: String?
        get() {
            return null
        }

        override val label: String?
        get() {
            return null
        }
    },
    Daily(2) {
        override val text: String?
        get() {
            return LabelProvider.getLabel(CodeKey.AlertDaily.key)
        }

        override val code: String?
        get() {
            return null
        }

        override val label: String?
        get() {
            return null
        }
    },
    Weekly(3) {
        override val text: String?
        get() {
            return LabelProvider.getLabel(CodeKey.AlertWeekly.key)
        }

        override val code: String?
        get() {
            return null
        }

        override val label: String?
        get() {
            return null
        }

    };

    class Adapter {
        @FromJson
        fun fromJson(value: Int): AlertFrequency? {
            // Any other integer, for example 4, yields null instead of throwing.
            return when (value) {
                1 -> Instant
                2 -> Daily
                3 -> Weekly
                else -> null
            }
        }

        @ToJson
        fun toJson(frequency: AlertFrequency): Int {
            // The when covers all three constants, so adding a constant stops compilation until it
            // is given a number here.
            return when (frequency) {
                Instant -> 1
                Daily -> 2
                Weekly -> 3
            }
        }
    }

    companion object {
        /**
         * The list order, Instant then Daily then Weekly, is the order getAll returns.
         */
        private var all: List<AlertFrequency> = listOf(Instant, Daily, Weekly)

        fun getAll(): List<AlertFrequency> {
            return all
        }
    }
}
