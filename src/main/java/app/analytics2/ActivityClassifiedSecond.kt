/*
 * Tracking event whose constructor requires both an Activity and a ClassifiedAd.
 */
package app.analytics2

import android.app.Activity
import app.classified.model.ClassifiedAd
import app.tracking2.TrackingEvent

class ActivityClassifiedSecond(val activity: Activity, val classified: ClassifiedAd) : TrackingEvent()
