package usecases

import app.repository.PhoneCallTracker

/**
 * Reports that the seller's number of an ad was called.
 */
class TrackCallPhoneClickUseCase(private val tracker: PhoneCallTracker) {
    suspend fun track(classifiedId: Int) = tracker.reportPhoneCall(classifiedId)
}
