/*
 * Holds one page of message results with paging counters, filters, sorts and ad data, and reports
 * whether a further page exists.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import eu.fenrifen.core.models.ModelAdParams
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.xiti.ModelXiti

@JsonClass(generateAdapter = true)
class ModelMessagesResults(
    val offset: Int,
    val limit: Int,
    val current_status: String,
    @Json(name = "classified_responses") val messages: List<ModelMessage>,
    @Json(name = "nb_results") val nbResults: Int,
    @Json(name = "nb_main_unread") val nbMainUnread: String,
    @Json(name = "xiti") val xitiParams: ModelXiti?,
    val sorts: List<ModelSort> = emptyList(),
    val filters: List<ModelMessagesFilter>,
    @Json(name = "pub") val adParams: ModelAdParams?,
    var stickyMultiSelect: List<String> = emptyList()
) {
    fun hasMoreResults(): Boolean {
        if (messages.isNullOrEmpty()) return false
        // For example, offset 20 with 10 messages and nbResults 35 gives 30 < 35, so true; with
        // nbResults 30 it gives false. An empty page always returns false.
        return offset + messages.size < nbResults
    }
}
