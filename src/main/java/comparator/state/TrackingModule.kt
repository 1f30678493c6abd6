package comparator.state

import app.core.ServiceLocator
import app.repository.PhoneCallTracker
import usecases.TrackCallPhoneClickUseCase
import usecases.TrackSeePhoneClickUseCase

/**
 * The phone call tracking of the ad page: one PhoneCallTracker on the app's API client, made on
 * first use, behind both use cases.
 */
object TrackingModule {
    private val tracker: PhoneCallTracker by lazy {
        PhoneCallTracker(ServiceLocator.services.apiClient, ServiceLocator.services.requestFactory)
    }
    val trackCallPhoneClickUseCase: TrackCallPhoneClickUseCase by lazy { TrackCallPhoneClickUseCase(tracker) }
    val trackSeePhoneClickUseCase: TrackSeePhoneClickUseCase by lazy { TrackSeePhoneClickUseCase(tracker) }
}
