/*
 * Carries an id, price and label, each nullable, read from JSON by Moshi.
 */
package eu.fenrifen.core.models.options

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OptionCreditDto(
    val id: Int?,
    val price: Double?,
    val label: String?,
)
