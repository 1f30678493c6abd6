/*
 * Passes a filter request for a query to the dealer repository, with null as its second argument,
 * and hands back the result unchanged.
 */
package app.dealers

import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import app.features.DealerRepository

class DealerFilters(private val dealerRepository: DealerRepository) {
    fun loadFilters(
        query: ModelSearchQuery,
        completion: (Result<List<ModelFilter>>) -> Unit
    ) {
        dealerRepository.getDealerFilters(query, null) { result ->
            completion(result)
        }
    }
}
