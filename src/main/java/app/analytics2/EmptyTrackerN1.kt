/*
 * Declared as an object, so it is one shared instance carrying no data.
 */
package app.analytics2

import app.tracking2.TrackingEvent

object EmptyTrackerN1 : TrackingEvent()
