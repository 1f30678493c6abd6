/*
 * Wraps one ModelXiti; FirebaseAnalyticsTracker has no branch for it, so it is only printed.
 */
package app.analytics2

import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

class XitiLoggedEvent(val xitiParams: ModelXiti) : TrackingEvent()
