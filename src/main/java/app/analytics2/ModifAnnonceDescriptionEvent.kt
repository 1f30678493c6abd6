package app.analytics2

import android.app.Activity
import app.classified.model.ClassifiedAd
import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

/**
 * Modification d'annonce (Edit) : Ecran de la descriptif
 */
class ModifAnnonceDescriptionEvent(
    val activity: Activity,
    val classified: ClassifiedAd,
    val xitiParams: ModelXiti?
) : TrackingEvent()
