/*
 * Models a rubric facet that is selected by its integer value. code and label both expose that
 * value as text, so value 42 gives "42". Equality covers all four fields.
 */
package eu.fenrifen.core.models

import app.classified.category.SelectableValue
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelRubricFacet(
    @Json(name = "rubric_id")
    val rubricId: Int,
    private val title: String,
    @Json(name = "property_code")
    val propertyCode: String,
    val value: Int
) : SelectableValue {

    override val text: String
        get() = title
    override val code: String
        get() = label
    override val label: String
        get() = value.toString()

    val name
        get() = title

    override fun equals(other: Any?) =
            other is ModelRubricFacet && rubricId == other.rubricId && title == other.title && propertyCode == other.propertyCode && value == other.value

    /**
     * Hashes the same four fields that equals compares, which keeps the two consistent.
     */
    override fun hashCode() = listOf(rubricId, title, propertyCode, value).hashCode()
}
