/*
 * Describes which messages an action targets: explicit ids, an all flag, and optional filters and
 * sort; only the list and the flag are required when read.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelMessageActionParametersQuery(
    @Json(name = CLASSIFIED_RESPONSE_IDS)
    val classifiedResponseIds: List<Int>,
    @Json(name = "all")
    val isAll: Boolean,
    @Json(name = "filters")
    val filters: ModelMessageActionFilters?,
    @Json(name = "sort")
    val sort: String?
) {
    companion object {
        const val CLASSIFIED_RESPONSE_IDS = "classifiedResponseIds"
    }
}
