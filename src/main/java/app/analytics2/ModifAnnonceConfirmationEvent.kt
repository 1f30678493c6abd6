package app.analytics2

import android.app.Activity
import app.classified.model.ClassifiedAd
import app.tracking2.TrackingEvent

class ModifAnnonceConfirmationEvent : TrackingEvent() {
    /**
     * The private setters mean these properties can be written only inside this class.
     */
    var activity: Activity? = null
        private set
    var classified: ClassifiedAd? = null
        private set
}
