/*
 * Stateless singleton tracking event, told apart from others only by identity.
 */
package app.analytics2

import app.tracking2.TrackingEvent

object AdViewToolsShareEvent : TrackingEvent()
