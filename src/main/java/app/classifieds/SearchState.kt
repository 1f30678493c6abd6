/*
 * Distinguishes search results found as they are from results returned together with their applied
 * filters.
 */
package app.classifieds

import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchResults

sealed class SearchState {

    class Found(val ads: ModelSearchResults) : SearchState()

    class FoundFiltered(
        val ads: ModelSearchResults,
        val filters: List<ModelFilter>,
    ) : SearchState()
}
