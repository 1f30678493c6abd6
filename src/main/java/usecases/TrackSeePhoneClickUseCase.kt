package usecases

import app.repository.PhoneCallTracker

/**
 * Reports that the seller's number of an ad was shown.
 */
class TrackSeePhoneClickUseCase(private val tracker: PhoneCallTracker) {
    suspend fun track(classifiedId: Int) = tracker.reportPhoneClick(classifiedId)
}
