package app.analytics2

import app.tracking2.TrackingEvent

/**
 * Stateless singleton event; FirebaseAnalyticsTracker has no branch for it, so it is only printed.
 */
object PlainEventBravo : TrackingEvent()
