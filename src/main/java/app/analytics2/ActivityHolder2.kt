package app.analytics2

import android.app.Activity
import app.tracking2.TrackingEvent

class ActivityHolder2 : TrackingEvent() {
    /**
     * Null until assigned, and only code inside this class can assign it.
     */
    var activity: Activity? = null
        private set
}
