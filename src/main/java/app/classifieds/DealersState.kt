/*
 * Distinguishes dealer results loaded as they are from results paired with the filters applied to
 * them.
 */
package app.classifieds

import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.mbd.backend.models.dealers.ModelDealersResults

sealed class DealersState {

    class DealersLoaded(val dealers: ModelDealersResults) : DealersState()

    class DealersFiltered(
        val dealers: ModelDealersResults,
        val filters: List<ModelFilter>,
    ) : DealersState()
}
