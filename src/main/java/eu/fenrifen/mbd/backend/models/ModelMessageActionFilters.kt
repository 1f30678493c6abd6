/*
 * Carries three required text filters for a message action; its keys are camelCase, so
 * "classifiedTitle" differs from the "classified_title" key that ModelMessage uses.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelMessageActionFilters(
    @Json(name = STATUS)
    val status: String,
    @Json(name = CLASSIFIED_TITLE)
    val classifiedTitle: String,
    @Json(name = EMAIL)
    val email: String
) {
    companion object {
        const val STATUS = "status"
        const val CLASSIFIED_TITLE = "classifiedTitle"
        const val EMAIL = "email"
    }
}
