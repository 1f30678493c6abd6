/*
 * Tracking event whose only content is a non-null ModelXiti value.
 */
package app.analytics2

import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

class ComparatorListEvent(val xitiParams:ModelXiti) :  TrackingEvent()
