package app.analytics2

import android.app.Activity
import app.tracking2.TrackingEvent

/**
 * FirebaseAnalyticsTracker records this activity's screen as bo_detail.
 */
class BoDetailEvent(val activity: Activity) : TrackingEvent()
