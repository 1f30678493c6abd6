package app.analytics2

import app.classified.model.ClassifiedAd
import app.tracking2.TrackingEvent

class ClassifiedHolder : TrackingEvent() {
    /**
     * Starts null and can only be assigned from inside this class.
     */
    var classified: ClassifiedAd? = null
        private set
}
