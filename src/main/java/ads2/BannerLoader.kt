package ads2

import android.content.Context
import app.support2.toError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import eu.fenrifen.core.models.ModelAdServerFormat

class BannerLoader {

    var adView: AdManagerAdView? = null
        private set

    var isLoaded: Boolean = false
        private set

    fun doReset() {
        adView = null
        isLoaded = false
    }

    /** Releases the banner view of the last load. */
    fun stop() {
        adView?.destroy()
    }

    fun loadBanner(params: ModelAdServerFormat, context: Context, onAdLoaded: () -> Unit): AdManagerAdView {
        // This clears the previous view reference and isLoaded flag but does not destroy the old
        // view.
        doReset()
        val adView = AdManagerAdView(context).apply {
            adUnitId = params.adUnitId
            // With no adFormatSizes, this falls back to a single standard banner size.
            setAdSizes(*(params.toAdSizes() ?: arrayOf(AdSize.BANNER)))
            adListener = BannerListener(params.adUnitId, onAdLoaded)
        }
        // This uses a plain request rather than AdRequestFactory, so params only set the unit
        // and sizes.
        adView.loadAd(AdManagerAdRequest.Builder().build())
        this.adView = adView
        return adView
    }

    /**
     * This sets the flag when a banner view exists rather than checking a received ad. Repeated
     * calls keep isLoaded set.
     */
    fun markLoaded() {
        if (adView == null) {
            isLoaded = false
            print("Tried to signal loader as loaded when it is not")

        } else {
            isLoaded = true
        }
    }

    private class BannerListener(
            private val adUnitId: String,
            private val onAdLoadedUnit: () -> Unit,
            private val logger: AdErrorLogger = AdErrorLogger
    ) : AdListener() {
        override fun onAdFailedToLoad(error: LoadAdError) {
            super.onAdFailedToLoad(error)
            logger.logError(error.toError(adUnitId))
        }

        /**
         * This does not set isLoaded. The caller decides when to call markLoaded.
         */
        override fun onAdLoaded() {
            super.onAdLoaded()
            onAdLoadedUnit.invoke()
        }
    }
}
