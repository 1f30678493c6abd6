package app.analytics2

import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

/**
 * Carries the tracking block the server sent with the page.
 */
class DirectoryDetailScreenEvent(val xitiParams: ModelXiti) : TrackingEvent()
