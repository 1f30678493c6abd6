/*
 * Lists the auction kinds and maps each to the one-character code used in JSON, with "?" for an
 * undefined kind.
 */
package eu.fenrifen.core.models.classified

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class AuctionType(private val code: String) {
    @Json(name = "?")
    UNDEFINED("?"),
    @Json(name = "A")
    ASCENDING("A"),
    @Json(name = "D")
    DESCENDING("D");
}
