package app.analytics2

import app.tracking2.TrackingEvent

/**
 * Event without a payload; trackers tell it apart by its type.
 */
object BoDetailStickyDeleteEvent : TrackingEvent()
