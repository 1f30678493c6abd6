package eu.fenrifen.core.models

import app.catalog.LabelProvider
import app.classified.category.SelectableValue
import app.core.ServiceLocator
import keyed.codes.CodeKey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * getCode and getLabel both resolve to the constructor code, e.g. "classified-direct" for DIRECT.
 */
@JsonClass(generateAdapter = false) enum class CatalogType(private val code: String) : SelectableValue {

    @Json(name = "undefined")
    UNDEFINED("undefined") {
        override fun getCode(): String {
            // label resolves through code2 to code, so this returns the constructor code.
            return label
        }


        override fun getLabel(): String {
            return code2
        }


        override fun getText(): String {
            return LabelProvider.getLabel(CodeKey.CodeUndefined.key)
        }
    },
    @Json(name = "classified-direct")
    DIRECT("classified-direct") {
        override fun getCode(): String {
            return label
        }


        override fun getLabel(): String {
            return code2
        }

        override fun getText(): String {
            return LabelProvider.getLabel(CodeKey.ClassifiedDirect.key)
        }
    },
    @Json(name = "classified-auction")
    AUCTION("classified-auction") {
        override fun getCode(): String {
            return label
        }


        override fun getLabel(): String {
            return code2
        }

        override fun getText(): String {
            return LabelProvider.getLabel(CodeKey.ClassifiedAuction.key)
        }
    },
    @Json(name = "classified-location")
    RENTAL("classified-location") {
        override fun getCode(): String {
            return label
        }


        override fun getLabel(): String {
            return code2
        }

        override fun getText(): String {
            return LabelProvider.getLabel(CodeKey.ClassifiedLocation.key)
        }
    },
    @Json(name = "classified-research")
    SEARCH("classified-research") {
        override fun getCode(): String {
            return label
        }


        override fun getLabel(): String {
            return code2
        }

        override fun getText(): String {
            return LabelProvider.getLabel(CodeKey.ClassifiedResearch.key)
        }
    };

    /**
     * label3 holds fixed strings separate from code and from the translated getText.
     */
    val label3: String
        get() {
            return when (this) {
                UNDEFINED -> "undefined"
                DIRECT -> "vente / offre"
                AUCTION -> "encheres"
                RENTAL -> "location"
                SEARCH -> "recherche"
            }
        }

    val code2: String
        get() {
            return code
        }

    companion object {
        fun fromCode(value: String?): CatalogType {
            // A null value, an unknown string and "undefined" all map to UNDEFINED; this never
            // throws.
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
