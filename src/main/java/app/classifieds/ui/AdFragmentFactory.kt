/*
 * Maps a classified ad and its display type to the header fragment that renders it. Search and
 * Normal listings use a rental fragment, auctions use AdHeaderFragment, flash sales use a flash
 * fragment, and the remaining display types get an empty Fragment. Each non-empty branch passes
 * the same slug as title, the featured flag as beforeTaxes, the preview flag, the funding link and
 * the options built by ClassifiedOptionsBuilder, plus the caller's URL listener.
 */
package app.classifieds.ui

import androidx.fragment.app.Fragment
import app.ad.ui.ClassifiedOptionsBuilder
import app.classified.model.ClassifiedAd
import app.classified3.UrlListener
import eu.fenrifen.mbd.backend.models.AdDisplayType

class AdFragmentFactory() {
    fun createAdFragment(
        adType: ClassifiedAd,
        adDisplayType: AdDisplayType,
        isPro: Boolean,
        isPreview: Boolean,
        listener: UrlListener
    ): Fragment {
        // The when is an expression with no else branch, so every display type must be listed
        // here; a new type needs a branch before this compiles.
        return when (adDisplayType) {
            AdDisplayType.Search -> {
                // Search results show no price.
                RentalAdFragment.create(
                    title = adType.slug,
                    beforeTaxes = adType.isFeatured ?: false,
                    price = null,
                    rental = adType.rental,
                    isPreview = isPreview,
                    financeTitle = adType.partners?.funding?.nameLink,
                    url = adType.partners?.funding?.urlLink,
                    options = ClassifiedOptionsBuilder.shared.buildOptions(adType),
                    listener = listener
                )
            }

            AdDisplayType.Normal -> {
                // Pro users see the old price when it is present: isPro true with oldPrice 1200
                // gives 1200f. With oldPrice null, or with isPro false, the current price is used.
                val price = if (isPro) adType.oldPrice?.toFloat() ?: adType.price else adType.price
                RentalAdFragment.create(
                    title = adType.slug,
                    beforeTaxes = adType.isFeatured ?: false,
                    price = price,
                    rental = adType.rental,
                    isPreview = isPreview,
                    financeTitle = adType.partners?.funding?.nameLink,
                    url = adType.partners?.funding?.urlLink,
                    options = ClassifiedOptionsBuilder.shared.buildOptions(adType),
                    listener = listener
                )
            }

            AdDisplayType.Auction -> {
                // Auction headers show the average rating when it is set, otherwise the price,
                // together with the auction start and end dates.
                AdHeaderFragment.newInstance(
                    title = adType.slug,
                    price = adType.averageRating ?: adType.price,
                    beforeTaxes = adType.isFeatured ?: false,
                    dateStart = adType.auction?.startDate,
                    dateEnd = adType.auction?.endDate,
                    isPreview = isPreview,
                    financeTitle = adType.partners?.funding?.nameLink,
                    url = adType.partners?.funding?.urlLink,
                    options = ClassifiedOptionsBuilder.shared.buildOptions(adType),
                    listener = listener
                )
            }

            AdDisplayType.Flash ->
                FlashAdFragment.create(
                    title = adType.slug,
                    model = adType.flash,
                    beforeTaxes = adType.isFeatured ?: false,
                    isPreview = isPreview,
                    financeTitle = adType.partners?.funding?.nameLink,
                    url = adType.partners?.funding?.urlLink,
                    options = ClassifiedOptionsBuilder.shared.buildOptions(adType),
                    listener = listener
                )

            // These types render nothing here, so a blank Fragment is returned instead of null.
            AdDisplayType.NativeAd,
            AdDisplayType.ParallaxAd,
            AdDisplayType.LeaderboardAd,
            AdDisplayType.ResultsHeader,
            AdDisplayType.ListingComponent -> Fragment()
        }
    }
}
