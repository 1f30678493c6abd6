package eu.fenrifen.contactus.network.dtos

import app.classified.draft.ClassifiedOptions
import app.classified.draft.ServiceItem
import app.pricing2.PriceSource
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.ModelActivityDomain
import eu.fenrifen.core.models.xiti.ModelXiti

/**
 * The contact-us form details (service/contact.json): activity domains, the services offered to
 * professionals and to others, an information text and the tracking block. [options] gives them
 * as the ClassifiedOptions the contact-us screen reads.
 */
@JsonClass(generateAdapter = true)
class ContactUsFormDetailsApiDTO(
    val activities: List<ModelActivityDomain>?,
    @Json(name = "services_pro") val servicesPro: List<ServiceItem>?,
    @Json(name = "services_not_pro") val servicesNotPro: List<ServiceItem>?,
    val info: String?,
    val xiti: ModelXiti?,
) : PriceSource {
    override val options: ClassifiedOptions
        get() = ClassifiedOptions(
            activities.orEmpty(),
            servicesPro.orEmpty(),
            servicesNotPro.orEmpty(),
            info,
            xiti,
        )
}
