package app.tracking2

import android.content.Context
import eu.fenrifen.core.models.ModelMainUser

interface TrackingService {

    fun initialize()

    fun attachContext(context: Context)

    fun release()

    /**
     * accountActivityDomainId is nullable, so a login may arrive without one.
     */
    fun onUserLogin(user: ModelMainUser, accountActivityDomainId: Int?)

    fun track(event: TrackingEvent)

    /** The signed-in user's id for the trackers that keep one; null on logout. */
    fun setUserId(userId: String?) {}
}
