/*
 * Payload-free tracking event declared as an object, giving one shared instance.
 */
package app.analytics2

import app.tracking2.TrackingEvent

object AdViewToolsRemoveFavoriteEvent : TrackingEvent()
