package adslots

import ad.contact.ui.ActionsMapper
import app.ad.ui.AdViewUIModel
import app.ad.ui.ClassifiedUiListener
import app.classified.detail.PartnerActionMapper
import app.details.ui.DetailsStateMapper
import calmeno.CalmeNoState
import classified.ClassifiedOptionsMapper
import classified.details.ClassifiedViewMapper

/**
 * Gives each section slot the mapper that turns the ad into that section's UI models; slots
 * without one get null.
 */
object DefaultSection {
    fun sectionFor(model: AdViewUIModel?, type: AdSlotType?): ClassifiedUiListener? = when (type) {
        AdSlotType.CONTACT_ACTIONS -> ActionsMapper()
        AdSlotType.CLASSIFIED -> ClassifiedOptionsMapper()
        AdSlotType.ClassifiedOptions -> ClassifiedViewMapper()
        AdSlotType.Detail -> DetailsStateMapper()
        AdSlotType.RELATED_ADS -> CalmeNoState(model?.calmeNo)
        AdSlotType.PartnerSection.Partners -> PartnerActionMapper()
        else -> null
    }
}
