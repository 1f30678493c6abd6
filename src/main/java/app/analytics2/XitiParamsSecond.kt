/*
 * Its ModelXiti property begins null, and outside code can read but not assign it.
 */
package app.analytics2

import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

class XitiParamsSecond : TrackingEvent(){
    var xitiParams:ModelXiti?=null
        private set
}
