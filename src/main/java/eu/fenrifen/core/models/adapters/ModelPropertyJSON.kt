/*
 * Transfer type for a product property as read from JSON. code and title are non-null, so both
 * must be present, and every other field may be absent. dependencyProperty has type
 * ProductProperty, so one property can nest another.
 */
package eu.fenrifen.core.models.adapters

import app.classified.category.ProductProperty
import app.classified.price.ParameterType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.ModelPropertyValue
import eu.fenrifen.core.models.parameters.HelperModalType

/**
 * reload is the only var, so it can be reassigned after parsing.
 */
@JsonClass(generateAdapter = true)
class ModelPropertyJSON(
    val id: Int?,
    val code: String,
    val title: String,
    val type: ParameterType?,
    val currency: Boolean?,
    val onlyForPro: Boolean?,
    val mandatory: Boolean?,
    var reload: Boolean?,
    val min: Long?,
    val max: Long?,
    val unit: String?,
    @Json(name = "dependency_property")
    val dependencyProperty: ProductProperty?,
    val values: List<ModelPropertyValue>?,
    @Json(name = "section_title")
    val sectionTitle: String?,
    val helpType: HelperModalType?,
    val helpText: String?,
    val helpName: String?,
)
