/*
 * Payload-free TrackingEvent singleton that only its type distinguishes from others.
 */
package app.analytics2

import app.tracking2.TrackingEvent

object EmptyTrackerQ2 : TrackingEvent()
