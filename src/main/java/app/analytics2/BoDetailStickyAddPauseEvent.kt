/*
 * Single shared TrackingEvent instance that carries no data of its own.
 */
package app.analytics2

import app.tracking2.TrackingEvent

object BoDetailStickyAddPauseEvent : TrackingEvent()
