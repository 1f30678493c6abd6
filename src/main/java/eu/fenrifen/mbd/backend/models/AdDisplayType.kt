package eu.fenrifen.mbd.backend.models

import app.classified.model.ClassifiedAd
import app.classifieds.AdItem
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.AdFormatType
import eu.fenrifen.core.models.CatalogType

/**
 * Serialized by Moshi's built-in enum handling rather than a generated adapter.
 */
@JsonClass(generateAdapter = false)
enum class AdDisplayType {
    Normal,
    Flash,
    Auction,
    Search,
    NativeAd,
    ParallaxAd,
    LeaderboardAd,
    ResultsHeader,
    ListingComponent,
    ;

    companion object {

        /**
         * Returns null for a null descriptor and for an ad request of a format with no listing row.
         * Otherwise it returns a type or throws from fromClassified.
         */
        fun fromDescriptor(descriptor: AdItem?): AdDisplayType? = when (descriptor) {
            is AdItem.ClassifiedItem -> fromClassified(descriptor.classified)
            is AdItem.AdRequest -> fromAdFormat(descriptor.type)
            is AdItem.AdTotal -> ResultsHeader
            is AdItem.ItemClassified -> ListingComponent
            null -> null
        }

        /**
         * Catalog type is checked before flash. DIRECT or RENTAL with flash gives Flash. Any
         * catalog type without its own branch falls to the flash check. Without flash it throws
         * IllegalStateException.
         */
        fun fromClassified(classified: ClassifiedAd): AdDisplayType = when {
            classified.catalogType == CatalogType.AUCTION -> Auction
            classified.catalogType == CatalogType.DIRECT || classified.catalogType == CatalogType.RENTAL -> {
                if (classified.flash != null) Flash else Normal
            }

            classified.catalogType == CatalogType.SEARCH -> Search
            classified.flash != null -> Flash
            else -> error("No case found!")
        }

        /**
         * Pave and Interstitial have no listing row and give null, as in DealerDisplayType.
         */
        fun fromAdFormat(adFormatType: AdFormatType): AdDisplayType? =
            when (adFormatType) {
                AdFormatType.Top,
                AdFormatType.Middle,
                AdFormatType.Others,
                -> NativeAd

                AdFormatType.Leaderboard -> LeaderboardAd
                AdFormatType.Parallax -> ParallaxAd
                else -> null
            }
    }
}
