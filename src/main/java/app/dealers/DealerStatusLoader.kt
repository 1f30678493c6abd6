/*
 * Answers a dealer check with whatever DealerRepository.isDealerFavorite reports, handing
 * completion straight to the repository.
 */
package app.dealers

import app.features.DealerRepository

class DealerStatusLoader(private val dealerRepository: DealerRepository) {
    fun loadDealerStatus(dealerId: Int, completion: (Result<Boolean>) -> Unit) {
        dealerRepository.isDealerFavorite(
            dealerId = dealerId,
            completion = completion
        )
    }
}
