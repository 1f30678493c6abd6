/*
 * Tracking event carrying one non-null ModelXiti and nothing else.
 */
package app.analytics2

import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

class AdReplyCallEvent(val xitiParams:ModelXiti) :  TrackingEvent()
