/*
 * Turns the callback-based ApiClient into a suspend call. It builds a comparison request from the
 * ids, then suspends until the ApiClient callback returns a result or an error.
 */
package comparator

import app.loader.ApiClient
import app.loader.callWithCallback
import app.util.resumeResult
import eu.fenrifen.mbd.backend.services.comparator.api.ComparatorApiDTO
import kotlinx.coroutines.suspendCancellableCoroutine

class ComparatorRepository(
    private val routeProvider: ComparatorRequestFactory,
    private val dataLoader: ApiClient,
) : ComparatorDataSource {

    override suspend fun fetchComparison(ids: List<Int>): ComparatorApiDTO {

        val request = routeProvider.createRequest(ids)

        // The continuation resumes from inside the ApiClient callback, with either the parsed
        // ComparatorApiDTO or the error.
        return suspendCancellableCoroutine { continuation ->

            dataLoader.callWithCallback(request, ComparatorApiDTO::class.java) { result, error ->
                continuation.resumeResult(result, error)
            }
        }
    }
}
