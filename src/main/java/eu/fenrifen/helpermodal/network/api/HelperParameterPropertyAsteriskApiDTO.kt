/*
 * Holds an asterisk marker's settings read from JSON, with render_before_content renamed, and
 * converts them to ParameterItemPropertyAsterisk, replacing each null with a fixed default.
 */
package eu.fenrifen.helpermodal.network.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.classified.price.ParameterItemPropertyAsterisk

@JsonClass(generateAdapter = true)
data class HelperParameterPropertyAsteriskApiDTO(
    val color: String?,
    val display: Boolean?,
    @Json(name = "render_before_content") val renderBeforeContent: Boolean?,
    val content: String?,
    val size: Int?
) {
    /**
     * Unlike the parent's color, this color stays a string.
     */
    fun toDomain() = ParameterItemPropertyAsterisk(
        display = display ?: false,
        color = color ?: "0x45586A",
        renderBeforeContent = renderBeforeContent ?: false,
        content = content ?: "(*)",
        size = size ?: 12
    )
}
