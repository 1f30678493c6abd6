/*
 * Pairs a town title with a zip code value for a SelectableValue picker: the title becomes text,
 * and the value serves as both code and label.
 */
package eu.fenrifen.core.country

import app.classified.category.SelectableValue
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) class ModelZipCodeTown(val title: String, val value: String) : SelectableValue {
    override val text: String
        get() {
        return title
    }

    override val code: String
        get() {
        return value
    }

    override val label: String
        get() {
        return value
    }

    /**
     * Both fields must match, so two towns that share one zip code stay distinct; hashCode mixes
     * the same two fields so that equal objects hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ModelZipCodeTown) return false
        return value == other.value && title == other.title
    }

    override fun hashCode(): Int {
        return 31 * value.hashCode() + title.hashCode()
    }
}
