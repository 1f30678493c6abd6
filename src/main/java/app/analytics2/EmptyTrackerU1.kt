/*
 * No fields are declared, so its type is its only information.
 */
package app.analytics2

import app.tracking2.TrackingEvent

object EmptyTrackerU1 : TrackingEvent()
