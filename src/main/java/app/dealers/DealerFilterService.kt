/*
 * Passes a filter request straight to the repository, which takes the query first and then
 * dealerId, the reverse of this method's parameter order.
 */
package app.dealers

import app.features.DealerRepository
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery

class DealerFilterService(
    private val dealerRepository: DealerRepository
) {
    fun fetchFilters(
        dealerId: Int,
        query: ModelSearchQuery,
        completion: (Result<List<ModelFilter>>) -> Unit
    ) {
        dealerRepository.getDealerFilters(query, dealerId, completion)
    }
}
