/*
 * Declares a TrackingEvent with no fields as an object, so exactly one instance exists.
 */
package app.analytics2

import app.tracking2.TrackingEvent

object TrackingSingletonFive : TrackingEvent()
