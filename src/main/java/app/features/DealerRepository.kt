/*
 * Forwards dealer lookups, visited and favorite checks, filter fetches, and dealer and inventory
 * searches to the injected BravaRelService, passing each caller's completion on unchanged. It
 * holds no state of its own, so calls can be made in any order and each result reaches the caller
 * however the service delivers it.
 */
package app.features

import app.search2.BravaRelService
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer
import eu.fenrifen.mbd.backend.models.dealers.ModelDealersResults

class DealerRepository(
    private val dealerDataService: BravaRelService
) {
    fun getDealer(
        dealerId: Int,
        addressId: Int?,
        query: ModelSearchQuery,
        completion: (Result<ModelDealer>) -> Unit
    ) {
        dealerDataService.fetchDealer(dealerId, addressId, query, completion)
    }

    /**
     * Visited status comes from the service's checkDealerSubscribed call, not from a separate
     * visit lookup.
     */
    fun isDealerVisited(dealerId: Int, completion: (Result<Boolean>) -> Unit) {
        dealerDataService.checkDealerSubscribed(dealerId, completion)
    }

    fun isDealerFavorite(dealerId: Int, completion: (Result<Boolean>) -> Unit) {
        dealerDataService.checkDealerFavorite(dealerId, completion)
    }

    /**
     * dealerId may be null and is passed through as is, so the service decides which filters
     * apply.
     */
    fun getDealerFilters(
        query: ModelSearchQuery,
        dealerId: Int?,
        completion: (Result<List<ModelFilter>>) -> Unit
    ) {
        dealerDataService.fetchSearchFilters(query, dealerId, completion)
    }

    fun searchDealers(query: ModelSearchQuery, completion: (Result<ModelDealersResults>) -> Unit) {
        dealerDataService.searchDealers(query, completion)
    }

    /**
     * Like getDealer, this takes an optional addressId next to the dealer id and forwards both
     * with the query.
     */
    fun searchDealerInventory(
        dealerId: Int,
        addressId: Int?,
        query: ModelSearchQuery,
        completion: (Result<ModelSearchResults>) -> Unit
    ) {
        dealerDataService.searchDealerResults(dealerId, addressId, query, completion)
    }
}
