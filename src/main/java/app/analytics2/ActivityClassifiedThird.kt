/*
 * Tracking event bundling an Activity with a non-null ClassifiedAd.
 */
package app.analytics2

import android.app.Activity
import app.classified.model.ClassifiedAd
import app.tracking2.TrackingEvent

class ActivityClassifiedThird(val activity: Activity, val classified: ClassifiedAd) : TrackingEvent()
