/*
 * Pairs a required integer id with an optional ModelXiti value.
 */
package eu.fenrifen.mbd.backend.services.apiDtos

import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.xiti.ModelXiti

@JsonClass(generateAdapter = true)
data class WrappedIdDTO(
    val id: Int,
    val xiti: ModelXiti?
)
