package app.analytics2

import app.classified.model.ClassifiedAd
import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

/**
 * Modification d'annonce (Edit) : Ecran des félicitations après la modif
 */
class ModifAnnonceFelicitationsEvent(val classified: ClassifiedAd, val xitiParams: ModelXiti) : TrackingEvent()
