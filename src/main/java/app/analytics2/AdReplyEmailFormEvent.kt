/*
 * Tracking event built from one ModelXiti, typed non-null for Kotlin callers.
 */
package app.analytics2

import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

class AdReplyEmailFormEvent(val xitiParams:ModelXiti) :  TrackingEvent()
