/*
 * A decoded property value whose toPropertyValue keeps title, value and code and drops the id.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.ModelPropertyValue

@JsonClass(generateAdapter = true)
class ModelNormalizedPropertyValue(
    val id: Int,
    val title: String,
    val value: String,
    val code: String?,
) {
    fun toPropertyValue(): ModelPropertyValue = ModelPropertyValue(title, value, code)
}
