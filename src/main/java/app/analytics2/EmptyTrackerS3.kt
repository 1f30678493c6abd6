/*
 * Empty TrackingEvent subtype whose object declaration makes one reusable instance.
 */
package app.analytics2

import app.tracking2.TrackingEvent

object EmptyTrackerS3 : TrackingEvent()
