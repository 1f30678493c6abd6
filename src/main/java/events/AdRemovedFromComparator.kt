package events

import app.tracking2.TrackingEvent

/**
 * Comparator event without a payload; trackers tell it apart by its type.
 */
object AdRemovedFromComparator : TrackingEvent()
