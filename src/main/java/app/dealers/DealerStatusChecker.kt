/*
 * Answers a dealer check with whatever DealerRepository.isDealerVisited reports, handing
 * completion straight to the repository.
 */
package app.dealers

import app.features.DealerRepository

class DealerStatusChecker(private val dealerRepository: DealerRepository) {
    fun checkDealerActive(dealerId: Int, completion: (Result<Boolean>) -> Unit) {
        dealerRepository.isDealerVisited(
            dealerId = dealerId,
            completion = completion
        )
    }
}
