/*
 * Holds the two tracking events that the success screen sends, one for posting another ad and one
 * for opening the user's ads. Each event is built lazily on first request and then returned as the
 * same instance every time. Both share the same second header value.
 */
package adpost

import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.core.models.xiti.ModelXitiHeader
import app.tracking2.TrackingEvent

object XitiEvents {

    private val postAdTracking: TrackingEvent.XitiEvent by lazy {
        TrackingEvent.XitiEvent(
            ModelXiti(
                null,
                null,
                ModelXitiHeader("passer_annonce", "saisie_annonce_felicitations"),
            ),
        )
    }

    private val myAdsTracking: TrackingEvent.XitiEvent by lazy {
        TrackingEvent.XitiEvent(
            ModelXiti(
                null,
                null,
                ModelXitiHeader("mes_annonces", "saisie_annonce_felicitations"),
            ),
        )
    }

    fun getPostAdEvent(): TrackingEvent.XitiEvent {
        return postAdTracking
    }

    fun getMyAdsEvent(): TrackingEvent.XitiEvent {
        return myAdsTracking
    }
}
