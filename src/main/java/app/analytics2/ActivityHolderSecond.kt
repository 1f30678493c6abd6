/*
 * Tracking event holding just an Activity, passed in at construction.
 */
package app.analytics2

import android.app.Activity
import app.tracking2.TrackingEvent

class ActivityHolderSecond(val activity: Activity) : TrackingEvent()
