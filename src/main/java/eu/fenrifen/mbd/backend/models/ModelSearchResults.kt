/*
 * Holds one page of classified search results along with paging, sorting, tracking and ad data.
 * hasMoreResults decides from the offset, the page size and the server's total whether another
 * page exists.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.ModelAdParams
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.classified.ModelClassified
import eu.fenrifen.core.models.xiti.ModelXiti

@JsonClass(generateAdapter = true)
class ModelSearchResults(
    val offset: Int = 0,
    val limit: Int = 55,
    classifieds: List<ModelClassified>,
    @Json(name = "xiti") xitiParams: ModelXiti?,
    val sorts: List<ModelSort> = emptyList(),
    @Json(name = "nb_results") val nbResults: Int?,
    @Json(name = "nb_classifieds") val nbClassifieds: Int?,
    @Json(name = "create_alert") val createAlert: Boolean?,
    @Json(name = "pub") val adParams: ModelAdParams?
) {
    /**
     * Readable from outside but writable only inside this class; it starts from the constructor
     * argument.
     */
    var classifieds: List<ModelClassified> = classifieds
        private set
    var xiti: ModelXiti? = xitiParams
        private set

    /**
     * Example: offset 0 with 35 classifieds and nb_results 100 gives 35 < 100, so the result is
     * true. An empty page or an unknown total gives false.
     */
    fun hasMoreResults(): Boolean {
        // Total count comes from nb_results, falling back to nb_classifieds.
        val total = nbResults ?: nbClassifieds
        return classifieds.isNotEmpty() && total != null && offset + classifieds.size < total
    }

    companion object
}
