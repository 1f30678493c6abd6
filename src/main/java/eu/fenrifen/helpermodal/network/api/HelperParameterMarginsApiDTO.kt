/*
 * Holds optional edge margins from JSON and converts them to ParameterItemMargins, treating each
 * missing side as 0; for example, only top=8 gives 8, 0, 0, 0.
 */
package eu.fenrifen.helpermodal.network.api

import com.squareup.moshi.JsonClass
import app.classified.price.ParameterItemMargins

@JsonClass(generateAdapter = true)
data class HelperParameterMarginsApiDTO(
    val top: Int?,
    val bottom: Int?,
    val left: Int?,
    val right: Int?
) {
    fun toInsets(): ParameterItemMargins {
        return ParameterItemMargins(
            top = top ?: 0, bottom = bottom ?: 0, left = left ?: 0, right = right ?: 0
        )
    }
}
