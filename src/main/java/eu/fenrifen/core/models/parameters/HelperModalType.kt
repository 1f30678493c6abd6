/*
 * Lists the two modal sizes, mapping the JSON names "simple" and "big" to Small and Big.
 */
package eu.fenrifen.core.models.parameters

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class HelperModalType(private val type: String) {
    @Json(name = "simple")
    Small("simple"),

    @Json(name = "big")
    Big("big")
}
