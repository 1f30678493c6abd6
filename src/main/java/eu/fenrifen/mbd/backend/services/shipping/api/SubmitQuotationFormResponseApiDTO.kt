/*
 * Holds the id returned after a quotation form submission; the id is null when absent.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SubmitQuotationFormResponseApiDTO(
    val id: Int?,
)
