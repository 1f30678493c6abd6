package app.analytics2

import android.app.Activity
import app.classified.model.ClassifiedAd
import app.tracking2.TrackingEvent

class SaisieAnnonceOptionsEvent : TrackingEvent() {
    /**
     * Both properties are nullable, and only this class can assign them.
     */
    var activity: Activity? = null
        private set
    var classified: ClassifiedAd? = null
        private set
}
