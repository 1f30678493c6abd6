/*
 * Tracking event whose only payload is a non-null Activity reference.
 */
package app.analytics2

import android.app.Activity
import app.tracking2.TrackingEvent

class ActivityHolder(val activity:Activity) :  TrackingEvent()
