/*
 * Tracking event pairing an Activity with a non-null ModelXiti value.
 */
package app.analytics2

import android.app.Activity
import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

class ActivityXitiFifth(val activity:Activity,val xitiParams:ModelXiti) :  TrackingEvent()
