package app.analytics2

import android.app.Activity
import app.classified.model.ClassifiedAd
import app.tracking2.TrackingEvent

/**
 * Saisie d'annonce (Add) : Ecran des identification
 */
class SaisieAnnonceIdentificationEvent(val activity: Activity, val classified: ClassifiedAd) : TrackingEvent()
