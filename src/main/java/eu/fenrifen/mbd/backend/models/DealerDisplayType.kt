/*
 * Maps dealer list states to row display types, and ad requests map through their ad format. Pave
 * and Interstitial give null because they have no row. Both when expressions list every case
 * without an else, so adding an AdFormatType constant requires a branch here before the code
 * compiles.
 */
package eu.fenrifen.mbd.backend.models

import app.classifieds.DealerState
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.AdFormatType

@JsonClass(generateAdapter = false)
enum class DealerDisplayType {
    Normal,
    NativeAd,
    ParallaxAd,
    LeaderboardAd,
    ResultsHeader,
    ;

    companion object {
        fun fromDescriptor(descriptor: DealerState?): DealerDisplayType? = when (descriptor) {
            is DealerState.DealerItem -> Normal
            is DealerState.DealerRequest -> fromAdFormat(descriptor.type)
            is DealerState.DealerTotal -> ResultsHeader
            null -> null
        }

        fun fromAdFormat(adFormatType: AdFormatType): DealerDisplayType? = when (adFormatType) {
            AdFormatType.Top,
            AdFormatType.Middle,
            AdFormatType.Others,
            -> NativeAd

            AdFormatType.Leaderboard -> LeaderboardAd
            AdFormatType.Pave -> null
            AdFormatType.Parallax -> ParallaxAd
            AdFormatType.Interstitial -> null
        }
    }
}
