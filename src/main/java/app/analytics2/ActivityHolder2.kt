/*
 * Declares a TrackingEvent subtype that holds a reference to an Android Activity.
 */
package app.analytics2

import android.app.Activity
import app.tracking2.TrackingEvent

class ActivityHolder2(val activity: Activity) : TrackingEvent()
