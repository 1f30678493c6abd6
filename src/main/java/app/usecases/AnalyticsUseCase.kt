package app.usecases

import app.tracking2.CompositeTrackingService
import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

/**
 * Screen hits of the start-up: each sync state the start-up handles is reported to the trackers
 * as a screen of its own (the start-up screen has no page block from the server).
 */
class AnalyticsUseCase(private val tracker: CompositeTrackingService) {
    fun sendScreenAnalytics() = tracker.track(TrackingEvent.XitiScreen(ModelXiti()))
}
