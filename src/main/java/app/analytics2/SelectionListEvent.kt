/*
 * Tracking event holding an Activity and a ModelXiti that may be null.
 */
package app.analytics2

import android.app.Activity
import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

class SelectionListEvent(val activity:Activity,val xitiParams:ModelXiti?) : TrackingEvent()
