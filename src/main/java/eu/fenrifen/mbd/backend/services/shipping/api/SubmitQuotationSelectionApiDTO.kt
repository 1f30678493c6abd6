/*
 * Holds the selected carrier ids under the carriers key; unlike the other types here, the list is
 * required and non-null.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SubmitQuotationSelectionApiDTO(
    @Json(name = "carriers")
    val carriers: List<Int>,
)
