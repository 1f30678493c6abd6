/*
 * Starts an Ad Manager native ad load and keeps the delivered ad and the load flags as loader
 * state. createLoader resets that state, stores the ad when the SDK delivers it and hands the ad
 * to the caller. markLoaded sets isLoaded only after delivery, and stop destroys the stored ad.
 */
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

    var isLoaded: Boolean = false
        private set

    /**
     * Set only by the native ad callback, and read by markLoaded in place of nativeAd.
     */
    private var adReceived = false

    fun doReset() {
        nativeAd = null
        isLoaded = false
        adReceived = false
    }

    /** Releases the native ad of the last load. */
    fun stop() {
        nativeAd?.destroy()
    }

    fun createLoader(params: ModelAdServerFormat, context: Context, onAdLoaded: (NativeAd) -> Unit): AdLoader {
        // Reset clears references without destroying a previous ad, so call stop first to release
        // it.
        doReset()
        val builder = AdLoader.Builder(context, params.adUnitId)
            .forNativeAd { ad ->
                nativeAd = ad
                // Delivery does not set isLoaded, so the caller must still call markLoaded.
                adReceived = true
                onAdLoaded(ad)
            }
            .withAdListener(NativeListener(params.adUnitId))

        val loader = builder.build()
        loader.loadAd(AdRequestFactory.createRequest(params))
        return loader
    }

    /**
     * This succeeds only once an ad has arrived, and repeated calls keep isLoaded true.
     */
    fun markLoaded() {
        if (!adReceived) {
            isLoaded = false
            print("Tried to signal loader as loaded when it is not")
        } else {
            isLoaded = true
        }
    }

    private class NativeListener(
        private val adUnitId: String,
        private val logger: AdErrorLogger = AdErrorLogger
    ) : AdListener() {
        override fun onAdFailedToLoad(error: LoadAdError) {
            super.onAdFailedToLoad(error)
            logger.logError(error.toError(adUnitId))
        }
    }
}
