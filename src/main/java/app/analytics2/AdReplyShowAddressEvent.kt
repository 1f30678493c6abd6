/*
 * Tracking event carrying a single ModelXiti passed to its constructor.
 */
package app.analytics2

import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

class AdReplyShowAddressEvent(val xitiParams:ModelXiti) :  TrackingEvent()
