/*
 * Holds the three required values of a price list request, which a generated Moshi adapter maps to
 * snake_case JSON keys.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetInsertionPriceListRequestDto(
    @Json(name = "rubric_id") val rubricId: Int,
    @Json(name = "classified_type") val classifiedType: String,
    @Json(name = "activity_domain_id") val activityDomainId: Int,
)
