package eu.fenrifen.mbd.backend.services.comparator.api

import com.squareup.moshi.JsonClass

/**
 * Body of POST comparator: the ids of the ads to compare. Moshi writes it with
 * ComparatorGetAllRequestDTOJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class ComparatorGetAllRequestDTO(
    val classifiedIds: List<Int>,
)
