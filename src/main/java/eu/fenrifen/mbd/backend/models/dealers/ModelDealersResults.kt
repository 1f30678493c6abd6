/*
 * Carries one page of dealer results, with the page's offset, its dealers and the overall total
 * needed to decide whether another page exists.
 */
package eu.fenrifen.mbd.backend.models.dealers

import eu.fenrifen.core.models.ModelAdParams
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.xiti.ModelXiti
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelDealersResults(
    val offset: Int,
    val limit: Int,
    val dealers: List<ModelDealer>,
    @Json(name = "nb_results") val nbResults: Int,
    @Json(name = "nb_results_label") val nbResultsLabel: String?,
    @Json(name = "xiti") val xitiParams: ModelXiti?,
    val sorts: List<ModelSort> = listOf(),
    @Json(name = "pub") val adParams: ModelAdParams?
) {
    /**
     * True only while the page is non-empty and ends before the total. Offset 20 with 10 dealers
     * and nbResults 45 gives 30 < 45, true; offset 40 with 5 dealers gives 45 < 45, false.
     */
    val hasMore: Boolean
        get() {
            // An empty page ends paging even when nbResults is larger than offset.
            if (dealers.isEmpty()) return false
            return offset + dealers.size < nbResults
        }
}
