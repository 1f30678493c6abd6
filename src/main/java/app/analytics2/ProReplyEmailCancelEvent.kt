/*
 * Declares a TrackingEvent subtype whose single property is a ModelXiti value.
 */
package app.analytics2

import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

class ProReplyEmailCancelEvent(val xitiParams: ModelXiti) : TrackingEvent()
