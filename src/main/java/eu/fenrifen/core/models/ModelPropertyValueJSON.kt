package eu.fenrifen.core.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON form of a property value, which ModelPropertyValue.Adapter turns into a
 * ModelPropertyValue and back. Moshi reads it with ModelPropertyValueJSONJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class ModelPropertyValueJSON(
    val title: String,
    val value: String?,
    val code: String?,
    @Json(name = "country_code") val countryCode: String?,
)
