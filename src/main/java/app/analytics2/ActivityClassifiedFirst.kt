/*
 * Tracking event carrying an Activity and a ClassifiedAd, both non-null.
 */
package app.analytics2

import android.app.Activity
import app.classified.model.ClassifiedAd
import app.tracking2.TrackingEvent

class ActivityClassifiedFirst(val activity: Activity, val classified: ClassifiedAd) : TrackingEvent()
