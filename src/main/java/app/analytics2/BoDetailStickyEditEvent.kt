/*
 * Object-declared tracking event with no fields, reused wherever it is referenced.
 */
package app.analytics2

import app.tracking2.TrackingEvent

object BoDetailStickyEditEvent : TrackingEvent()
