/*
 * Holds one message entry read from JSON, with keys taken from the companion constants; email and
 * sticky use their property names as keys, and sticky falls back to an empty list.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelMessage(
    @Json(name = MESSAGE_ID)
    val messageId: Int,
    @Json(name = CLASSIFIED_TITLE)
    val classifiedTitle: String,
    @Json(name = CLASSIFIED_ID)
    val classifiedId: String,
    @Json(name = CREATION_DATE)
    val creationDate: String,
    val email: String,
    @Json(name = IS_READ)
    var isRead: Boolean,
    var sticky: List<String> = listOf()
) {
    companion object {
        const val IS_READ = "is_read"
        const val MESSAGE_ID = "id"
        const val CLASSIFIED_TITLE = "classified_title"
        const val CLASSIFIED_ID = "classified_id"
        const val CREATION_DATE = "creation_date"
    }
}
