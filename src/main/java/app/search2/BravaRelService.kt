/*
 * Declares callback-based operations for search filters, dealer search, a single dealer, that
 * dealer's results, and its favorite and subscribed flags.
 */
package app.search2

import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer
import eu.fenrifen.mbd.backend.models.dealers.ModelDealersResults

interface BravaRelService {
    /**
     * dealerId is nullable, so filters can be requested with or without a dealer.
     */
    fun fetchSearchFilters(query: ModelSearchQuery, dealerId: Int?, completion: (Result<List<ModelFilter>>) -> Unit)
    fun searchDealers(query: ModelSearchQuery, completion: (Result<ModelDealersResults>) -> Unit)
    /**
     * addressId may be null, and the search query is sent with every dealer lookup.
     */
    fun fetchDealer(dealerId: Int, addressId: Int?, query: ModelSearchQuery,  completion: (Result<ModelDealer>) -> Unit)
    fun searchDealerResults(dealerId: Int, addressId: Int?, query: ModelSearchQuery,  completion: (Result<ModelSearchResults>) -> Unit)
    fun checkDealerFavorite(dealerId: Int,  completion: (Result<Boolean>) -> Unit)
    fun checkDealerSubscribed(dealerId: Int,  completion: (Result<Boolean>) -> Unit)
}
