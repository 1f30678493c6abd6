/*
 * Message data that Moshi maps to JSON. @Json names such as country_code and mail_copy replace the
 * property names, and name, countryCode, email and content cannot be null.
 */
package eu.fenrifen.core.models.classified

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelClassifiedMessage(
        val name: String,
        val company: String?,
        @Json(name = "country_code") val countryCode: String,
        val email: String,
        @Json(name = "phone_1") val phone1: String?,
        @Json(name = "phone_2") val phone2: String?,
        @Json(name = "activity_domain_id") val activityDomainId: Int?,
        val content: String,
        @Json(name = "mail_copy") val shouldCarbonCopy: Boolean?
)
