/*
 * Runs a dealer search through the repository and reports a DealersState to the callback. For the
 * first page it launches a coroutine in the caller's scope that fetches dealers and filters at the
 * same time, turning each callback call into a suspend function. It succeeds with DealersFiltered
 * only when both results are non-null. Other pages make one repository call and wrap its result in
 * DealersLoaded.
 */
package app.dealers

import app.classifieds.DealersState
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.dealers.ModelDealersResults
import app.features.DealerRepository
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class BravaRel(private val dealerRepository: DealerRepository) {
    fun search(
        query: ModelSearchQuery,
        coroutineScope: CoroutineScope,
        completion: (Result<DealersState>) -> Unit
    ) {
        // The first page loads dealers and their filters in parallel
        if (query.page == 0) {
            coroutineScope.launch {
                val (dealers, filters) = try {
                    // The nested coroutineScope makes a failure in either async cancel the other
                    // and be rethrown here, so the catch below reports it instead of it cancelling
                    // the caller's scope.
                    kotlinx.coroutines.coroutineScope {
                        val dealersDeferred = async { fetchDealers(query) }
                        val filtersDeferred = async { fetchFilters(query) }

                        dealersDeferred.await() to filtersDeferred.await()
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the coroutine stops without calling completion.
                    throw e
                } catch (e: Throwable) {
                    completion(Result.failure(e))
                    return@launch
                }

                if (dealers != null && filters != null) {
                    completion(Result.success(DealersState.DealersFiltered(dealers, filters)))
                } else {
                    // A null from either fetch, with no exception, ends here as UnknownError.
                    completion(Result.failure(UnknownError()))
                }
            }
        } else {
            dealerRepository.searchDealers(query) { result ->
                result.onSuccess { results ->
                    completion(Result.success(DealersState.DealersLoaded(results)))
                }
                result.onFailure { error ->
                    completion(Result.failure(error))
                }
            }
        }
    }

    private suspend fun fetchDealers(query: ModelSearchQuery): ModelDealersResults?{
        // The continuation resumes with the repository's Result, so a failure is thrown inside the
        // awaiting async; the callback must fire only once, since a second resume throws
        // IllegalStateException.
        return suspendCoroutine { continuation ->
            dealerRepository.searchDealers(query) { results ->
                continuation.resumeWith(results)
            }
        }
    }

    private suspend fun fetchFilters(query: ModelSearchQuery): List<ModelFilter>? {
        return suspendCoroutine { continuation ->
            dealerRepository.getDealerFilters(query, null) { filters ->
                continuation.resumeWith(filters)
            }
        }
    }
}
