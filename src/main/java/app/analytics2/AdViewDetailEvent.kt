package app.analytics2

import android.app.Activity
import app.tracking2.TrackingEvent

/**
 * FirebaseAnalyticsTracker records this activity's screen as ad_view_detail.
 */
class AdViewDetailEvent(val activity: Activity) : TrackingEvent()
