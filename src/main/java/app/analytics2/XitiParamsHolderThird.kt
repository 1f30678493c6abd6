package app.analytics2

import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

/**
 * xitiParams is non-null here, so handlers can read it directly.
 */
class XitiParamsHolderThird(val xitiParams:ModelXiti) :  TrackingEvent()
