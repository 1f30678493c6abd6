/*
 * Describes a transporter contact message; its title and content travel under the JSON keys object
 * and message.
 */
package eu.fenrifen.contactus.network.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ContactTransporterMessageApiDTO(
        @Json(name = "object") val title: String,
        @Json(name = "message") val content: String,
        val email: String,
        val transportId: Int,
) {
    companion object
}
