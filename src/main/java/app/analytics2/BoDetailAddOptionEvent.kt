/*
 * Stateless singleton event that FirebaseAnalyticsTracker has no branch for, so it is only
 * printed.
 */
package app.analytics2

import app.tracking2.TrackingEvent

object BoDetailAddOptionEvent : TrackingEvent()
