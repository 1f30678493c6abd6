package sections

import adslots.AdSlotType
import app.ad.ui.AdFormat
import app.ad.ui.AdViewUIModel
import eu.fenrifen.features.advertisement.models.AdCategory

/**
 * The sections of the ad page's scrolling body, top to bottom, by the kind of ad shown: a
 * published ad, a draft's preview or one of the user's own ads.
 */
object MainSectionsMapper {
    fun map(ad: AdViewUIModel): List<AdSlotType> = when (ad.category) {
        AdCategory.All -> listOf(
            AdSlotType.GallerySectionFragment,
            AdSlotType.DEFAULT,
            AdSlotType.Detail,
            AdSlotType.Publicity(AdFormat.Pave),
            AdSlotType.LOCATION,
            AdSlotType.Contact,
            AdSlotType.PartnerSection.Partners,
            AdSlotType.RELATED_ADS,
            AdSlotType.Publicity(AdFormat.Leaderboard)
        )
        AdCategory.Preview -> listOf(
            AdSlotType.GallerySectionFragment,
            AdSlotType.DEFAULT,
            AdSlotType.Detail,
            AdSlotType.LOCATION
        )
        AdCategory.MyAds -> listOf(
            AdSlotType.ClassifiedOptions,
            AdSlotType.GallerySectionFragment,
            AdSlotType.DEFAULT,
            AdSlotType.Detail,
            AdSlotType.LOCATION
        )
    }
}
