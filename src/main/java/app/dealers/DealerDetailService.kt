/*
 * Passes a dealer fetch straight to the repository along with the caller's completion, so a null
 * dealer or a failure arrives exactly as the repository produces it.
 */
package app.dealers

import app.features.DealerRepository
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer

class DealerDetailService(
    private val dealerRepository: DealerRepository
) {
    fun fetchDealer(
        dealerId: Int,
        addressId: Int?,
        query: ModelSearchQuery,
        completion: (Result<ModelDealer?>) -> Unit
    ) {
        dealerRepository.getDealer(dealerId, addressId, query, completion)
    }
}
