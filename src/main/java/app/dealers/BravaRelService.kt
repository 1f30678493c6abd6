/*
 * Runs a dealer inventory search and reports it as a SearchState through a callback. For the first
 * page it launches a coroutine in the caller's scope that runs the inventory search and the filter
 * request at once, waits for both, and returns the ads together with the filters. Later pages run
 * only the inventory search and return the ads alone. Both repository calls take callbacks, so the
 * first-page path wraps each in a suspension in order to await it.
 */
package app.dealers

import app.classifieds.SearchState
import app.features.DealerRepository
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BravaRelService(
    private val dealerRepository: DealerRepository
) {
    fun searchDealers(
        dealerId: Int,
        addressId: Int?,
        query: ModelSearchQuery,
        coroutineScope: CoroutineScope,
        completion: (Result<SearchState>) -> Unit
    ) {
        if (query.page == 0) {
            // The first page loads the results and the filters in parallel
            coroutineScope.launch {
                val searchResultsDeferred = async {
                    // Bridges the callback into a suspension. The repository must invoke the
                    // callback exactly once, because a second resume throws, and a failed Result
                    // is returned as a value for the caller to report.
                    suspendCoroutine<Result<ModelSearchResults?>> { continuation ->
                        dealerRepository.searchDealerInventory(dealerId, addressId, query) {
                            continuation.resume(it)
                        }
                    }
                }
                val filtersDeferred = async {
                    suspendCoroutine<Result<List<ModelFilter>?>> { continuation ->
                        dealerRepository.getDealerFilters(query, dealerId) {
                            continuation.resume(it)
                        }
                    }
                }

                // Search results are awaited before filters, so when both fail only the search
                // error reaches completion, and the filter request is left to finish inside this
                // coroutine.
                val searchResults = searchResultsDeferred.await().getOrElse {
                    completion(Result.failure(it))
                    return@launch
                }
                val filters = filtersDeferred.await().getOrElse {
                    completion(Result.failure(it))
                    return@launch
                }

                // A success that carries null for either value is still reported as a failure,
                // using UnknownError below.
                if (searchResults != null && filters != null) {
                    completion(
                        Result.success(
                            SearchState.FoundFiltered(
                                ads = searchResults,
                                filters = filters
                            )
                        )
                    )
                } else {
                    completion(Result.failure(UnknownError()))
                }
            }
        } else {
            // Later pages skip the filter request and the coroutine, so coroutineScope goes unused
            // here and completion runs wherever the repository invokes its callback.
            dealerRepository.searchDealerInventory(dealerId, addressId, query) { result ->
                result.onSuccess {
                    completion(
                        Result.success(SearchState.Found(ads = it))
                    )
                }
                // exceptionOrNull is non-null only for a failed result, so each result triggers
                // exactly one of the two completion calls.
                result.exceptionOrNull()?.let {
                    completion(Result.failure(it))
                }
            }
        }
    }
}
