/*
 * Builds fixed tracking events for the login and password-reset flows; each call returns a new
 * TrackingEvent around a ModelXiti whose first two arguments are null and whose header holds only
 * constant strings.
 */
package analytics.xiti

import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.core.models.xiti.ModelXitiHeader

object XitiEvents {
    fun forgotPasswordSendEvent(): TrackingEvent {
        return TrackingEvent.XitiEvent(
            ModelXiti(null,
                            null,
                            ModelXitiHeader("mdp_oublie_envoi",
                                "connection_login"))
        )
    }

    /**
     * The only header here built with a third constant argument.
     */
    fun connectionLoginEvent(): TrackingEvent {
        return TrackingEvent.XitiEvent(
            ModelXiti(null,
                null,
                ModelXitiHeader("connection",
                    "connection_login",
                    "action"))
        )
    }

    fun loginEvent(): TrackingEvent {
        // This builder returns a screen view rather than an event and also attaches a separate GTM
        // screen name.
        return TrackingEvent.XitiScreen(
            ModelXiti(null,
                null,
                ModelXitiHeader("login",
                    "connection"))
        ).withGtmScreenName("connection_login")
    }

    fun createAccountEvent(): TrackingEvent {
        return TrackingEvent.XitiEvent(
            ModelXiti(null,
                null,
                ModelXitiHeader("creer_compte",
                    "connection_login"))
        )
    }

}
