package app.analytics2

import android.app.Activity
import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

/**
 * Unlike SelectionListEvent, xitiParams here is non-null, so a value must be supplied.
 */
class BoSearchAlertsEvent(val activity:Activity,val xitiParams:ModelXiti) :  TrackingEvent()
