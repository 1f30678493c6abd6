/*
 * Request body with required classified ids, plus an optional map of string filters and an
 * optional all flag.
 */
package eu.fenrifen.features.account.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelEditOptionsListQuery(
    @Json(name = "classifiedIds") val classifiedIds: List<Int>,
    @Json(name = "filters") val filters: Map<String, String>?,
    @Json(name = "all") val all: Boolean?,
)
