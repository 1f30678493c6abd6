/*
 * Forwards each TrackingService call to every added service, in the order they were added. track
 * also checks accepts before delivering to each service.
 */
package app.tracking2

import android.content.Context
import eu.fenrifen.core.models.ModelMainUser

class CompositeTrackingService : TrackingService {

    /**
     * Stays empty until addService is called, so every call is a no-op before that.
     */
    private var services = ArrayList<TrackingService>()

    override fun initialize() = services.forEach { it.initialize() }

    override fun attachContext(context: Context) = services.forEach { it.attachContext(context) }

    override fun onUserLogin(user: ModelMainUser, accountActivityDomainId: Int?) = services.forEach { it.onUserLogin(user, accountActivityDomainId) }

    override fun release() = services.forEach { it.release() }

    override fun setUserId(userId: String?) = services.forEach { it.setUserId(userId) }

    /** A null user clears the user id. */
    fun setUser(user: ModelMainUser?) = setUserId(user?.userID?.toString())

    /**
     * Services for which accepts returns false are skipped for this event only.
     */
    override fun track(event: TrackingEvent) = services.forEach {
        if (it.accepts(event)) {
            it.track(event)
        }
    }

    fun addService(service: TrackingService) {
        services.add(service)
    }
}
