package ads2

import android.content.Context
import app.support2.toError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import eu.fenrifen.core.models.ModelAdServerFormat

class NativeLoader {
    var nativeAd: NativeAd? = null
        private set

    var loaded: Boolean = false
        private set

    private var adReceived = false

    fun reset() {
        nativeAd = null
        loaded = false
        adReceived = false
    }

    /** Releases the native ad of the last load. */
    fun stop() {
        nativeAd?.destroy()
    }

    fun createLoader(adParams: ModelAdServerFormat, context: Context, onAdLoaded: (NativeAd) -> Unit): AdLoader {
        // This also clears adReceived, so an ad from an earlier load cannot satisfy markLoaded.
        reset()
        val builder = AdLoader.Builder(context, adParams.adUnitId)
            .forNativeAd { ad ->
                nativeAd = ad
                // This is set before the callback so onAdLoaded can call markLoaded and succeed.
                adReceived = true
                onAdLoaded(ad)
            }
            .withAdListener(NativeListener(adParams.adUnitId))

        val loader = builder.build()
        loader.loadAd(AdRequestFactory.createRequest(adParams))
        return loader
    }

    /**
     * This succeeds only once an ad has arrived, and repeated calls keep loaded true.
     */
    fun markLoaded() {
        if (!adReceived) {
            loaded = false
            print("Tried to signal loader as loaded when it is not")
        } else {
            loaded = true
        }
    }

    private class NativeListener(
        private val adUnitId: String,
        private val logger: AdErrorLogger = AdErrorLogger
    ) : AdListener() {
        /**
         * On failure this only logs. onAdLoaded is never invoked and adReceived stays false.
         */
        override fun onAdFailedToLoad(error: LoadAdError) {
            super.onAdFailedToLoad(error)
            logger.logError(error.toError(adUnitId))
        }
    }
}
