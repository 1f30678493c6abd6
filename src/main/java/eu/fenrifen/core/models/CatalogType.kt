/*
 * Classifies a listing by kind and offers each kind as a SelectableValue. In every constant, code
 * returns label and label returns code2, which gives back the constructor string. As a result,
 * code, label, code2 and the @Json name all hold the same text, while text comes from
 * LabelProvider. fromCode turns such a string back into a constant, and trackingLabel supplies
 * fixed strings of its own.
 */
package eu.fenrifen.core.models

import app.catalog.LabelProvider
import app.classified.category.SelectableValue
import app.core.ServiceLocator
import keyed.codes.CodeKey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false) enum class CatalogType(private val value: String) : SelectableValue {

    @Json(name = "undefined")
    UNDEFINED("undefined") {
        // code goes through label to code2. label must never read code, or the two getters would
        // call each other without end.
        override val code: String
        get() {
            return label
        }


        override val label: String
        get() {
            return code2
        }


        override val text: String
        get() {
            // Fetched from LabelProvider on every access, not cached in the constant.
            return LabelProvider.getLabel(CodeKey.CodeUndefined.key)
        }
    },
    @Json(name = "classified-direct")
    DIRECT("classified-direct") {
        override val code: String
        get() {
            return label
        }


        override val label: String
        get() {
            return code2
        }

        override val text: String
        get() {
            return LabelProvider.getLabel(CodeKey.ClassifiedDirect.key)
        }
    },
    @Json(name = "classified-auction")
    AUCTION("classified-auction") {
        override val code: String
        get() {
            return label
        }


        override val label: String
        get() {
            return code2
        }

        override val text: String
        get() {
            return LabelProvider.getLabel(CodeKey.ClassifiedAuction.key)
        }
    },
    @Json(name = "classified-location")
    RENTAL("classified-location") {
        override val code: String
        get() {
            return label
        }


        override val label: String
        get() {
            return code2
        }

        override val text: String
        get() {
            return LabelProvider.getLabel(CodeKey.ClassifiedLocation.key)
        }
    },
    @Json(name = "classified-research")
    SEARCH("classified-research") {
        override val code: String
        get() {
            return label
        }


        override val label: String
        get() {
            return code2
        }

        override val text: String
        get() {
            return LabelProvider.getLabel(CodeKey.ClassifiedResearch.key)
        }
    };

    /**
     * trackingLabel holds fixed strings separate from code and from the translated getText.
     */
    val trackingLabel: String
        get() {
            // The when covers every constant, so a new constant needs an entry here before the
            // code compiles.
            return when (this) {
                UNDEFINED -> "undefined"
                DIRECT -> "vente / offre"
                AUCTION -> "encheres"
                RENTAL -> "location"
                SEARCH -> "recherche"
            }
        }

    /**
     * Public view of the private constructor string on which code and label end.
     */
    val code2: String
        get() {
            return value
        }

    companion object {
        /**
         * Matches exact strings only. null, unknown text and "undefined" all fall to UNDEFINED,
         * while fromCode("classified-auction") gives AUCTION, whose code is again
         * "classified-auction".
         */
        fun fromCode(value: String?): CatalogType {
            return when (value) {
                "classified-direct" -> DIRECT
                "classified-auction" -> AUCTION
                "classified-location" -> RENTAL
                "classified-research" -> SEARCH
                else -> UNDEFINED
            }
        }
    }
}
