/*
 * Declares a TrackingEvent subtype whose only property is one ClassifiedAd.
 */
package app.analytics2

import app.classified.model.ClassifiedAd
import app.tracking2.TrackingEvent

class ClassifiedHolder(val classified: ClassifiedAd) : TrackingEvent()
