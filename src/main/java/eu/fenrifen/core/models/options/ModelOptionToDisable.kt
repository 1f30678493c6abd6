/*
 * Holds a title, a description and a required map of Int to Int, read by Moshi.
 */
package eu.fenrifen.core.models.options

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ModelOptionToDisable(
    val title: String?,
    val description: String?,
    val classifieds: Map<Int, Int>
)
