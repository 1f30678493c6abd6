/*
 * Holds one contact-us message for a service; Moshi serializes every field except serviceId.
 */
package eu.fenrifen.contactus.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.jvm.Transient

/**
 * serviceId is transient, so JSON never carries it and every decoded instance gets the default -1.
 */
@JsonClass(generateAdapter = true)
class ModelServiceMessage(
    @Transient val serviceId: Int = -1,
    val title: String,
    val content: String,
    val name: String,
    val email: String,
    val phone: String,
    @Json(name = "activity_domain_id") val activityDomainId: Int,
    @Json(name = "country_code") val countryCode: String,
)
