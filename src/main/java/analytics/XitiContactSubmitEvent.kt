/*
 * Declares a TrackingEvent subtype that carries a ModelXiti parameter object.
 */
package analytics

import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

class XitiContactSubmitEvent(val xitiParams: ModelXiti) : TrackingEvent()
