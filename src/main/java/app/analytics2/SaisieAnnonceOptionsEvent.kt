/*
 * Event whose activity and classified default to null and can only be set through the constructor;
 * the tracker applies !! to activity.
 */
package app.analytics2

import android.app.Activity
import app.classified.model.ClassifiedAd
import app.tracking2.TrackingEvent

class SaisieAnnonceOptionsEvent(
    activity: Activity? = null,
    classified: ClassifiedAd? = null
) : TrackingEvent() {
    var activity: Activity? = activity
        private set
    var classified: ClassifiedAd? = classified
        private set
}
