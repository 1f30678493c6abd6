/*
 * Holds shared tracking payloads for the support form: a validation event and a form screen view.
 */
package app.tracking

import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.core.models.xiti.ModelXitiHeader

object TrackingModels {
    /**
     * Built on first access and reused for every later read.
     */
    val validationModel by lazy {
        TrackingEvent.XitiEvent(ModelXiti(
                null, null, ModelXitiHeader("validation", "support_formulaire")
        ))
    }

    val formModel by lazy {
        TrackingEvent.XitiScreen(ModelXiti(
                null, null, ModelXitiHeader("formulaire", "support", "contact")
        ))
    }
}
