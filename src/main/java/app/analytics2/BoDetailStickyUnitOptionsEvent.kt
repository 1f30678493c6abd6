/*
 * Stateless TrackingEvent singleton that can be told apart only by type or identity.
 */
package app.analytics2

import app.tracking2.TrackingEvent

object BoDetailStickyUnitOptionsEvent : TrackingEvent()
