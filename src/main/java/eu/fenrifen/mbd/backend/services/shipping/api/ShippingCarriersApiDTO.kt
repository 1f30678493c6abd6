/*
 * Holds the carrier list payload that Moshi reads, with a nullable classified id, carriers and
 * xiti data, and maps it to the app's CarriersList model on demand.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import app.classifieds.CarriersList
import app.forms.FormFieldContainer
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.xiti.dto.XitiApiDTO

@JsonClass(generateAdapter = true)
class ShippingCarriersApiDTO(
    @Json(name = "classified_id")
    val classifiedId: Int?,
    val carriers: List<ShippingCarrierApiDTO>?,
    val xiti: XitiApiDTO?,
) : FormFieldContainer {
    /**
     * Builds a new CarriersList on every read. A missing carriers list becomes an empty one, and a
     * missing xiti stays null.
     */
    override val model: CarriersList
        get() = CarriersList(
            classifiedId = classifiedId,
            carriers = carriers.orEmpty().map { it.toShippingCarrier() },
            xiti = xiti?.toModel()
        )
}
