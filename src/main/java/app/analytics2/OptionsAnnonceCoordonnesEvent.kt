/*
 * Tracking event holding an Activity, a required ClassifiedAd and a ModelXiti that may be null.
 */
package app.analytics2

import android.app.Activity
import app.classified.model.ClassifiedAd
import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

class OptionsAnnonceCoordonnesEvent(val activity: Activity, val classified:ClassifiedAd, val xitiParams:ModelXiti?) : TrackingEvent()
