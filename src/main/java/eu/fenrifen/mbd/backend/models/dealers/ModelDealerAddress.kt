/*
 * Represents one of a dealer's extra addresses as a selectable option, showing its description as
 * the text, with identity decided by id alone.
 */
package eu.fenrifen.mbd.backend.models.dealers

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.classified.category.SelectableValue

@JsonClass(generateAdapter = true)
class ModelDealerAddress(
    val id: Int?,
    val description: String?,
    @Json(name = "is_selected") val isSelected: Boolean?,
) : SelectableValue {

    /**
     * label is always null, and code returns label, so both are null for every address.
     */
    override val label: String? get() = null
    override val code: String? get() = label
    override val text: String? get() = description

    /**
     * description and isSelected are ignored, so the same address in another selection state still
     * compares equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ModelDealerAddress) return false

        return this.id == other.id
    }

    /**
     * A null id hashes to 0, consistent with equals, under which two null-id addresses compare
     * equal.
     */
    override fun hashCode(): Int = id ?: 0
}
