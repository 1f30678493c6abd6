/*
 * Stateless singleton event; FirebaseAnalyticsTracker has no branch for it, so it is only printed.
 */
package app.analytics2

import app.tracking2.TrackingEvent

object TransportCarrierSignUpEvent : TrackingEvent()
