package app.analytics2

import android.app.Activity
import app.classified.model.ClassifiedAd
import app.tracking2.TrackingEvent

class SaisieAnnonceOptionsEvent(val activity: Activity, val classified: ClassifiedAd) : TrackingEvent()
