/*
 * Event with an activity, a classified ad and a required ModelXiti; the Firebase tracker records
 * it as screen "saisie_annonce_description".
 */
package app.analytics2

import android.app.Activity
import app.classified.model.ClassifiedAd
import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

class SaisieAnnonceDescriptionEvent(
    val activity: Activity,
    val classified: ClassifiedAd,
    val xitiParams: ModelXiti
) : TrackingEvent()
