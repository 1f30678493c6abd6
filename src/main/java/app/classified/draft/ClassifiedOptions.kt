/*
 * Groups activity domains, service lists for professional and non-professional users, and optional
 * info text for classifieds.
 */
package app.classified.draft

import eu.fenrifen.core.models.ModelActivityDomain
import eu.fenrifen.core.models.xiti.ModelXiti

class ClassifiedOptions(
    val activities: List<ModelActivityDomain>,
    val servicesPro: List<ServiceItem>,
    val servicesNotPro: List<ServiceItem>,
    val info: String?,
    private val xiti: ModelXiti?,
){
}
