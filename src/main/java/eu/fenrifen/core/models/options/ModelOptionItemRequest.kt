/*
 * Request body for an option item, with snake_case JSON names mapped onto nullable camelCase
 * properties.
 */
package eu.fenrifen.core.models.options

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelOptionItemRequest(
    @Json(name = "option_type_id") val optionTypeId: Int?,
    @Json(name = "item_id") val itemId: Int?,
    val config: Map<String, Any>?,
    @Json(name = "option_pack_id") val optionPackId: Int?,
)
