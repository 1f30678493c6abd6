/*
 * Lists the states the ad listing screen can be in: idle, error, full results with filters and
 * sorts, or filters only.
 */
package account.adlisting

import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.classified.ModelMyClassified
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.features.account.models.ModelAccountResults

sealed class ViewState {
    object IdleState : ViewState()
    /**
     * The cause is private, so outside code can only see that a failure happened.
     */
    class ErrorState(private val error: Error?) : ViewState()
    /**
     * classifieds can hold more items than results, because later pages are merged into it.
     */
    class ResultsState(
        val results: ModelAccountResults,
        val classifieds: List<ModelMyClassified>,
        val filters: List<ModelFilter>,
        val sorts: List<ModelSort>,
        val query: ModelSearchQuery?,
        val xiti: ModelXiti?
    ) :
        ViewState()

    class FiltersState(val filters: List<ModelFilter>?) : ViewState()
}
