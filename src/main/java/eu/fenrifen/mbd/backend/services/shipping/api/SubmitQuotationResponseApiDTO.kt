/*
 * Carries the message and login flag of a quotation submission reply, as read by Moshi.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import app.classifieds.ErrorMessage
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SubmitQuotationResponseApiDTO(
    val message: String?,
    @Json(name = "need_login")
    val needLogin: Boolean?
) {
    /**
     * A null message becomes an empty string and a null need_login becomes false, so ErrorMessage
     * never receives nulls.
     */
    fun toModel() = ErrorMessage(message.orEmpty(), needLogin ?: false)
}
