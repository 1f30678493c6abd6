package app.tracking3

import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.core.models.xiti.ModelXitiHeader

/**
 * Holds the analytics event for a refused payment, as a XitiEvent with only a header name and
 * chapter.
 */
object PaymentRefusedTracking {

    /**
     * The event is built on first access, and every later use shares that same instance.
     */
    val event by lazy {
        TrackingEvent.XitiEvent(
            ModelXiti(
                data = null,
                page = null,
                header = ModelXitiHeader(
                    name = "payement_refuse",
                    chapter1 = "saisie_annonce_confirmation"
                )
            )
        )
    }

}
