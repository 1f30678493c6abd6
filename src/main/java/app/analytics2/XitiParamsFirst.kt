/*
 * Event whose ModelXiti property starts null and can be assigned only inside the class.
 */
package app.analytics2

import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti

class XitiParamsFirst : TrackingEvent(){
    var xitiParams:ModelXiti?=null
        private set
}
