/*
 * Holds one parameter's display properties as read from JSON and maps them to
 * ParameterItemProperties, giving each missing or unmatched field a fixed default.
 */
package eu.fenrifen.helpermodal.network.api

import android.graphics.Color
import com.squareup.moshi.JsonClass
import app.classified.price.FontWeight
import app.classified.price.ParameterItemAlign
import app.classified.price.ParameterItemProperties
import app.classified.price.CellSize

@JsonClass(generateAdapter = true)
data class HelperParameterPropertiesApiDTO(
    val size: CellSize?,
    val weight: String?,
    val align: String?,
    val content: String?,
    val asterisk: HelperParameterPropertyAsteriskApiDTO?,
    val color: String?
) {
    fun toDomain() = ParameterItemProperties(
        size = size ?: CellSize.defaultSize,
        weight = FontWeight.values().firstOrNull { it.code == weight } ?: FontWeight.defaultWeight,
        align = ParameterItemAlign.values().firstOrNull { it.code == align } ?: ParameterItemAlign.default,
        content = content,
        asterisk = asterisk?.toDomain(),
        color = color?.let { Color.parseColor(it) } ?: 0xff45586a.toInt()
    )
}
