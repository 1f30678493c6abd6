/*
 * Event holding an activity and ModelXiti; the Firebase tracker sets its screen to "bo_detail".
 */
package app.analytics2

import android.app.Activity
import eu.fenrifen.core.models.xiti.ModelXiti
import app.tracking2.TrackingEvent

class BoDetailEvent(val activity: Activity, val xitiParams: ModelXiti) : TrackingEvent()
