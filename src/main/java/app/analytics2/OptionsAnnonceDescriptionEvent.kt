/*
 * Carries a non-null Activity and ClassifiedAd plus an optional ModelXiti that readers must
 * null-check.
 */
package app.analytics2

import android.app.Activity
import app.classified.model.ClassifiedAd
import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

class OptionsAnnonceDescriptionEvent(val activity: Activity, val classified:ClassifiedAd, val xitiParams:ModelXiti?) : TrackingEvent()
