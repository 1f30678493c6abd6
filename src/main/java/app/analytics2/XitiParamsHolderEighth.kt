/*
 * Tracking event carrying one non-null ModelXiti fixed at construction.
 */
package app.analytics2

import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

class XitiParamsHolderEighth(val xitiParams:ModelXiti) :  TrackingEvent()
