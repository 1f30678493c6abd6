package metrics

import app.tracking2.TrackingEvent

/**
 * Transport quotation event without a payload; trackers tell it apart by its type.
 */
object TransporterSelectionShownEvent : TrackingEvent()
