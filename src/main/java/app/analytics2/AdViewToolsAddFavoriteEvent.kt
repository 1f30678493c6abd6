/*
 * Singleton tracking event with no payload, so all uses share one instance.
 */
package app.analytics2

import app.tracking2.TrackingEvent

object AdViewToolsAddFavoriteEvent : TrackingEvent()
