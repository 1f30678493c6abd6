/*
 * Declares a TrackingEvent subtype that carries a ClassifiedAd and a ModelXiti value together.
 */
package app.analytics2

import app.classified.model.ClassifiedAd
import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

class SaisieAnnonceFelicitationsEvent(val classified: ClassifiedAd, val xitiParams: ModelXiti) : TrackingEvent()
