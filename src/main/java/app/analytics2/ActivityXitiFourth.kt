/*
 * Tracking event holding an Activity and a ModelXiti, both required.
 */
package app.analytics2

import android.app.Activity
import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

class ActivityXitiFourth(val activity:Activity,val xitiParams:ModelXiti) :  TrackingEvent()
