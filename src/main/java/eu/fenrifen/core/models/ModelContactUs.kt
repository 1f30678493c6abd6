/*
 * Carries the fields of a contact request, all nullable, with three properties mapped to
 * snake_case JSON keys through @Json.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelContactUs(
    val name: String?,
    val email: String?,
    val phone: String?,
    @Json(name="activity_domain_id")
    val activityDomainId: Int?,
    @Json(name="country_code")
    val countryCode: String?,
    @Json(name="site_view_id")
    val siteViewId: Int?
)
