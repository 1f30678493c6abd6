/*
 * Holds one page of account classifieds parsed from JSON, with its offset, limit and total count,
 * plus sorts and tracking data; hasMore checks whether the page ends before the total.
 */
package eu.fenrifen.features.account.models

import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.classified.ModelMyClassified
import eu.fenrifen.core.models.xiti.ModelXiti
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelAccountResults(
    internal val offset: Int,
    internal val limit: Int,
    @Json(name = "current_type") internal val currentType: String,
    @Json(name = "active_tool_bar") internal val activeToolbar: Boolean = false,
    internal val classifieds: List<ModelMyClassified> = emptyList(),
    @Json(name = "nb_results") internal val nbResults: Int = 0,
    @Json(name = "label_count") internal val nbResultsLabel: String?,
    internal val sorts: List<ModelSort> = emptyList(),
    @Json(name = "sticky_multi_select") internal val stickyMultiSelect: List<String>?,
    @Json(name = "xiti") val xitiParams: ModelXiti?
) {
    internal fun hasMore(): Boolean {
        // An empty page always reports no more results, whatever nbResults says.
        if (classifieds.isEmpty()) return false

        // For example, offset 20 with 10 classifieds and nbResults 35 gives 30 < 35, so another
        // page exists; with nbResults 30 it does not.
        return offset + classifieds.size < nbResults
    }
}
