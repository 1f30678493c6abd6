/*
 * Carries a service contact message to the API in the same seven-field JSON shape as
 * ModelServiceMessage, and can be built from a ClassifiedDraft.
 */
package eu.fenrifen.contactus.network.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.classified.draft.ClassifiedDraft

@JsonClass(generateAdapter = true)
class ContactServiceMessageApiDTO(
    val title: String,
    val content: String,
    val name: String,
    val email: String,
    val phone: String,
    @Json(name = "activity_domain_id") val activityDomainId: Int,
    @Json(name = "country_code") val countryCode: String,
) {
    companion object Factory {
        /**
         * Copies the draft's fields by position, so the argument order must stay aligned with the
         * constructor parameters.
         */
        fun fromModel(model: ClassifiedDraft): ContactServiceMessageApiDTO =
            ContactServiceMessageApiDTO(
                model.title,
                model.content,
                model.name,
                model.email,
                model.phone,
                model.activityDomainId,
                model.countryCode,
            )
    }
}
