/*
 * Carries a single classified id, serialized to and from JSON through Moshi.
 */
package eu.fenrifen.advertisement.panda.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PandaRequestDto(
    val classifiedId: Int,
)
