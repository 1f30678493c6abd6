/*
 * Turns the requests from SearchFlowSource into asynchronous calls through ApiClient and reports
 * each outcome once to a completion callback as a Kotlin Result. Each method first gets a Request
 * from routeProvider. Then it either decodes the body into a model class with callWithCallback or,
 * for the follow and unfollow POSTs, uses send and ignores the body. A call fails when an error is
 * present or no body was decoded, and a new UnknownError is created when neither carries a
 * Throwable. The filters call also pairs dependent filters with the filters they point to before
 * it delivers the list.
 */
package app.dealer2

import app.loader.ApiClient
import app.loader.callWithCallback
import app.search2.BravaRelService
import app.search2.SearchFlowSource
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.core.models.filters.ModelFilterWrapper
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer
import eu.fenrifen.mbd.backend.models.dealers.ModelDealersResults

/**
 * Default implementation of BravaRelService
 */
class DefaultDealerService(
    private var routeProvider: SearchFlowSource,
    private var dataLoader: ApiClient
) : BravaRelService {

    override fun searchDealers(
        query: ModelSearchQuery,
        completion: (Result<ModelDealersResults>) -> Unit
    ) {
        val request = routeProvider.searchFlowByQuery(query)

        // Success needs both a decoded body and no error, so a body that arrives together with an
        // error is still reported as a failure with that error.
        dataLoader.callWithCallback(request, ModelDealersResults::class.java) { response, error ->
            if (response != null && error == null) {
                completion(Result.success(response))
            } else {
                // When both response and error are null, UnknownError makes sure that
                // Result.failure always gets a Throwable.
                completion(Result.failure(error ?: UnknownError()))
            }
        }
    }

    override fun fetchSearchFilters(
        query: ModelSearchQuery,
        dealerId: Int?,
        completion: (Result<List<ModelFilter>>) -> Unit
    ) {
        // A null dealerId selects the general dealers/filters.json request, and any other value
        // asks bravaRelFlow for that dealer's filters.
        val request = if (dealerId == null) {
            routeProvider.filtersFlow(query)
        } else {
            routeProvider.bravaRelFlow(dealerId, query)
        }

        dataLoader.callWithCallback(request, ModelFilterWrapper::class.java) { response, error ->
            val filters = mutableListOf<ModelFilter>()

            // This block runs only when both response and its filters list are non-null. Because
            // completion returns Unit, which is non-null, the elvis branch fires only when the
            // block is skipped, so completion is called exactly once.
            response?.filters?.let { allFilters ->
                // Filters that depend on another filter are paired with it
                for (filter in allFilters) {
                    // The input order is kept. For example, with A (identifier 5) and B
                    // (dependencyId 5), the list becomes A, then B.withDependency(A).
                    val depId = filter.dependencyId
                    if (depId != null) {
                        // Only the first filter whose identifier equals dependencyId is
                        // paired. When none matches, the filter is kept as it came, so no filter
                        // is ever dropped here.
                        val dependency = allFilters.firstOrNull { it.identifier == depId }
                        if (dependency != null) {
                            filters.add(filter.withDependency(dependency))
                            continue
                        }
                    }
                    filters.add(filter)
                }

                // Even when filters were decoded and paired, an error present at the same time
                // makes the whole call fail, and the built list is dropped.
                if (error != null) {
                    completion(Result.failure(error))
                } else {
                    completion(Result.success(filters))
                }
            } ?: completion(Result.failure(error ?: UnknownError()))
        }
    }

    override fun fetchDealer(
        dealerId: Int,
        addressId: Int?,
        query: ModelSearchQuery,
        completion: (Result<ModelDealer>) -> Unit
    ) {
        // Uses dealerResultsFlow and decodes the body as a single ModelDealer.
        val request = routeProvider.dealerResultsFlow(dealerId, addressId, query)

        dataLoader.callWithCallback(request, ModelDealer::class.java) { response, error ->
            if (response != null && error == null) {
                completion(Result.success(response))
            } else {
                completion(Result.failure(error ?: UnknownError()))
            }
        }
    }

    /**
     * Sends the follow POST from dealerStatusFlow. The reply body is never read, so any reply
     * without an error is reported as true.
     */
    override fun checkDealerFavorite(
        dealerId: Int,
        completion: (Result<Boolean>) -> Unit
    ) {
        val request = routeProvider.dealerStatusFlow(dealerId)

        // The first callback argument is ignored, and only error decides the result.
        dataLoader.send(request) { _, error ->
            if (error != null) {
                completion(Result.failure(error))
            } else {
                completion(Result.success(true))
            }
        }
    }

    /**
     * Sends the unfollow POST from dealerFlow, and a reply without an error is reported as false.
     */
    override fun checkDealerSubscribed(
        dealerId: Int,
        completion: (Result<Boolean>) -> Unit
    ) {
        val request = routeProvider.dealerFlow(dealerId)

        dataLoader.send(request) { _, error ->
            if (error != null) {
                completion(Result.failure(error))
            } else {
                completion(Result.success(false))
            }
        }
    }

    override fun searchDealerResults(
        dealerId: Int,
        addressId: Int?,
        query: ModelSearchQuery,
        completion: (Result<ModelSearchResults>) -> Unit
    ) {
        // Uses searchResultsFlow and decodes the body as ModelSearchResults instead of
        // ModelDealer.
        val request = routeProvider.searchResultsFlow(dealerId, addressId, query)

        dataLoader.callWithCallback(request, ModelSearchResults::class.java) { response, error ->
            if (response != null && error == null) {
                completion(Result.success(response))
            } else {
                completion(Result.failure(error ?: UnknownError()))
            }
        }
    }
}
