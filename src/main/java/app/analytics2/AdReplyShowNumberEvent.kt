/*
 * Tracking event with one read-only ModelXiti property set at construction.
 */
package app.analytics2

import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

class AdReplyShowNumberEvent(val xitiParams:ModelXiti) :  TrackingEvent()
