package sections

import adslots.AdSlotType
import app.ad.ui.AdViewUIModel
import eu.fenrifen.features.advertisement.models.AdCategory

/**
 * The sections pinned under the ad page's body: the contact actions of a published ad, the
 * actions bar of one of the user's own ads, nothing under a draft's preview.
 */
object BottomSectionsMapper {
    fun map(ad: AdViewUIModel): List<AdSlotType> = when (ad.category) {
        AdCategory.All -> listOf(AdSlotType.CONTACT_ACTIONS)
        AdCategory.Preview -> emptyList()
        AdCategory.MyAds -> listOf(AdSlotType.CLASSIFIED)
    }
}
