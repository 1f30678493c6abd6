/*
 * Stateless tracking event with a single instance and no properties.
 */
package app.analytics2

import app.tracking2.TrackingEvent

object EmptyTrackerQ : TrackingEvent()
