/*
 * Declares a TrackingEvent subtype that carries one ModelXiti value as xitiParams.
 */
package app.analytics2

import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

class XitiParamsWrapper(val xitiParams: ModelXiti) : TrackingEvent()
