/*
 * Empty TrackingEvent subtype whose object declaration makes one reusable instance.
 */
package app.analytics2

import app.tracking2.TrackingEvent

object EmptyTrackerO1 : TrackingEvent()
