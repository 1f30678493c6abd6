/*
 * Tracking event whose single payload is a required ModelXiti value.
 */
package app.analytics2

import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

class AdReplyEmailCancelEvent(val xitiParams:ModelXiti) :  TrackingEvent()
