/*
 * States of the dealer search. Loading, Content with the page, its dealer rows, optional filters,
 * optional xiti parameters and sorts, or Failure holding a private optional error.
 */
package app.bravarel

import app.classifieds.DealerState
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.dealers.ModelDealersResults

sealed class SearchState {
    object Loading : SearchState()
    class Content(
        val results: ModelDealersResults,
        val dealers: List<DealerState>,
        val filters: List<ModelFilter>?,
        val xitiParams: ModelXiti?,
        val sorts: List<ModelSort>
    ) : SearchState()

    class Failure(private val error: Error?) : SearchState()
}
