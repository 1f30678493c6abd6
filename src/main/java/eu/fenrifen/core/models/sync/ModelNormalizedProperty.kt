/*
 * Models one product property as it arrives in the sync payload, where values are referenced by id
 * and a dependency property can be nested inside. toProperty builds a ProductProperty from this
 * object alone, looking each value id up in a map of already decoded values. mergeWith instead
 * lays the non-null fields of this object over an existing ProductProperty with the same id,
 * recursing through nested dependencies with the same id-keyed map. Both paths turn the Float min
 * and max into Long by truncation.
 */
package eu.fenrifen.core.models.sync

import app.classified.category.ProductProperty
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.ModelPropertyValue
import eu.fenrifen.core.models.parameters.HelperModalType
import app.classified.price.ParameterType

@JsonClass(generateAdapter = true)
class ModelNormalizedProperty(
    val id: Int,
    val code: String?,
    val title: String?,
    val type: ParameterType?,
    val currency: Boolean?,
    val mandatory: Boolean?,
    val min: Float?,
    val max: Float?,
    val unit: String?,
    @Json(name = "dependency_property")
    val dependencyProperty: ModelNormalizedProperty?,
    @Json(name = "values")
    val valuesId: List<Int>?,
    @Json(name = "section_title")
    val sectionTitle: String?,
    val helpType : HelperModalType?,
    val helpText : String?,
    val helpName : String?
) {

    /**
     * Returns null unless code, title and type are all non-null; value ids with no entry in
     * propertyValues are dropped, so valuesId [3, 7] with only 3 in the map yields one value, and
     * the dependency is never resolved here.
     */
    fun toProperty(propertyValues: Map<Int, ModelPropertyValue>): ProductProperty? {
        val values = valuesId?.mapNotNull { valueId -> propertyValues[valueId] }
        return if (code != null && title != null && type != null) {
            ProductProperty(
                id = id,
                code = code,
                title = title,
                typeOrNull = type,
                currencyValue = currency,
                onlyForPro = null,
                mandatory = mandatory,
                reloadValue = null,
                min = min?.toLong(),
                max = max?.toLong(),
                unit = unit,
                dependencyProperty = null,
                values = values,
                sectionTitle = sectionTitle,
                helpType = helpType,
                helpText = helpText,
                helpName = helpName,
            )
        } else null
    }

    fun mergeWith(
        property: ProductProperty,
        properties: Map<Int, ProductProperty>
    ): ProductProperty {
        // Merging is only defined for the same property id; any mismatch throws instead of mixing
        // two properties.
        if (id != property.id)
            throw Exception("Trying to merge different properties (ids do not match)")

        // The fold matches each id, as a string, against value.value and keeps current values in
        // their own order. It stops adding once it holds as many values as there are ids. For ids
        // [1, 2] and values "2", "5", "1", "3" it keeps "2" then "1". Without an id list or
        // current values, the existing values pass through unchanged.
        val currentValues = property.selectableValues as? List<ModelPropertyValue>
        val mergedSelectableValues = if (valuesId != null && currentValues != null) {
            val valuesIdSet = valuesId.map { it.toString() }
            currentValues.fold(emptyList<ModelPropertyValue>()) { acc, value ->
                if (acc.size >= valuesIdSet.size)
                    acc
                else if (valuesIdSet.contains(value.value))
                    acc + value
                else acc
            }
        } else property.selectableValues as? List<ModelPropertyValue>

        // The nested dependency is merged only when its id is found in properties. Otherwise the
        // result has no dependency, because the existing property's own dependency is not carried
        // over.
        val dependencyProperty = dependencyProperty?.let { dProperty ->
            properties[dProperty.id]?.let { dProperty.mergeWith(it, properties) }
        }

        // Normalized values take precedence, the property's own values are the fallback
        return with(property) {
            // onlyForPro and reload always come from the existing property, and min 2.9 becomes 2
            // because toLong truncates toward zero.
            ProductProperty(
                id = this@ModelNormalizedProperty.id,
                code = this@ModelNormalizedProperty.code ?: code,
                title = this@ModelNormalizedProperty.title ?: title,
                typeOrNull = this@ModelNormalizedProperty.type ?: type,
                currencyValue = this@ModelNormalizedProperty.currency ?: currency,
                onlyForPro = onlyForPro,
                mandatory = this@ModelNormalizedProperty.mandatory ?: mandatory,
                reloadValue = reload,
                min = this@ModelNormalizedProperty.min?.toLong() ?: min,
                max = this@ModelNormalizedProperty.max?.toLong() ?: max,
                unit = this@ModelNormalizedProperty.unit ?: unit,
                dependencyProperty = dependencyProperty,
                values = mergedSelectableValues,
                sectionTitle = this@ModelNormalizedProperty.sectionTitle ?: sectionTitle,
                helpType = this@ModelNormalizedProperty.helpType ?: helpType,
                helpText = this@ModelNormalizedProperty.helpText ?: helpText,
                helpName = this@ModelNormalizedProperty.helpName ?: helpName
            )
        }
    }
}
