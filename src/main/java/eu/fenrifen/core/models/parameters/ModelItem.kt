/*
 * Holds one option decoded from JSON and exposes it to selection code as a SelectableItem, with
 * label serving as text and id as itemId. Two items are equal when id, option type and code match,
 * so a differing label is ignored; hashCode mixes the same three fields, so equal items hash
 * alike.
 */
package eu.fenrifen.core.models.parameters

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.classified.price.SelectableItem

@JsonClass(generateAdapter = true)
class ModelItem(
    val id: Int,
    @Json(name = "option_type_id") val optionTypeId: Int,
    val code: String?,
    val label: String
) : SelectableItem {
    override val text: String
        get() = label

    override val itemId: Int
        get() = id

    // Equality is based on id, option type and code
    override fun equals(other: Any?) = when {
        other is ModelItem -> id == other.id && optionTypeId == other.optionTypeId && code == other.code
        else -> false
    }

    override fun hashCode() = "$id $optionTypeId ${code.hashCode()}".hashCode()
}
