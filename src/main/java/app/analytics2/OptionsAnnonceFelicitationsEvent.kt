/*
 * Tracking event with a required ClassifiedAd and a nullable ModelXiti, but no Activity.
 */
package app.analytics2

import app.classified.model.ClassifiedAd
import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

class OptionsAnnonceFelicitationsEvent(val classified:ClassifiedAd, val xitiParams:ModelXiti?) : TrackingEvent()
