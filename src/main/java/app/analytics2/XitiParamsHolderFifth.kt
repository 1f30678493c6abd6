/*
 * Read-only ModelXiti holder typed as a TrackingEvent, whose value cannot be null.
 */
package app.analytics2

import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

class XitiParamsHolderFifth(val xitiParams:ModelXiti) :  TrackingEvent()
