/*
 * No-data tracking event that has exactly one instance because it is an object.
 */
package app.analytics2

import app.tracking2.TrackingEvent

object BoDetailStickyRemovePauseEvent : TrackingEvent()
