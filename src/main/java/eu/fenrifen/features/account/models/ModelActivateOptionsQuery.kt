/*
 * Carries classified ids and an integer-to-integer options map, plus optional string filters and
 * an optional all flag, serialised by Moshi.
 */
package eu.fenrifen.features.account.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelActivateOptionsQuery(
    @Json(name = "classifiedIds")
    val classifiedIds: List<Int>,
    @Json(name = "options")
    val options: Map<Int, Int>,
    @Json(name = "filters")
    val filters: Map<String, String>?,
    @Json(name = "all")
    val all: Boolean?
)
