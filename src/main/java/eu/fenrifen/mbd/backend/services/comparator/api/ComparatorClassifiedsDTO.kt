/*
 * Carries the comparator's headers, property rows and classified ids as they are received, with
 * JSON names mapped to Kotlin names, and converts them into a ClassifiedsResults.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import app.classifieds.ClassifiedsResults
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ComparatorClassifiedsDTO(
    @Json(name = "headerInfos") val headers: Map<String, ComparatorHeaderDTO>?,
    val properties: Map<String, ComparatorPropertyRowDTO>?,
    val classifiedIds: List<Int>?,
    @Json(name = "existPropertyEqual") val containsCommonProperties: Boolean?,
    val nbDeleted: Int,
) {
    // Null as soon as one of the nullable fields is missing.
    fun toModel(): ClassifiedsResults? {
        // Arguments are evaluated in order, so the headers are already converted when a null
        // properties map aborts. An empty map or list still converts, because only null aborts.
        // Each converted collection is a new mutable copy.
        return ClassifiedsResults(
            headers = headers?.map { it.key to it.value.toAccountSummary() }?.toMap()?.toMutableMap() ?: return null,
            properties = properties?.map { it.key to it.value.toPropertyFilter() }?.toMap()?.toMutableMap() ?: return null,
            classifiedsIds = classifiedIds?.toMutableList() ?: return null,
            containsCommonProperties = containsCommonProperties ?: return null,
            nbDeleted = nbDeleted,
        )
    }
}
