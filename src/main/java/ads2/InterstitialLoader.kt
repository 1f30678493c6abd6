/*
 * Loads one Ad Manager interstitial as a suspending call. The SDK load callback resumes the
 * waiting coroutine through resumeResult, either with the loaded ad or with an app error built
 * from the load failure. Failures are logged through AdErrorLogger before the coroutine is
 * resumed.
 */
package ads2

import android.content.Context
import app.support2.toError
import app.util.resumeResult
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import eu.fenrifen.core.models.ModelAdServerFormat
import kotlinx.coroutines.suspendCancellableCoroutine

object InterstitialLoader {
    /**
     * The request is built by AdRequestFactory from adParams, and the coroutine stays suspended
     * until one of the callback methods runs.
     */
    suspend fun loadInterstitial(adParams: ModelAdServerFormat, context: Context): InterstitialAd =
        suspendCancellableCoroutine { cont ->
            AdManagerInterstitialAd.load(
                context,
                adParams.adUnitId,
                AdRequestFactory.createRequest(adParams),
                InterstitialCallback(
                    adParams.adUnitId,
                    completion = { result, error -> cont.resumeResult(result, error) },
                ))
        }

    /**
     * completion defaults to null, and then both outcomes only log and report nothing back.
     */
    private class InterstitialCallback(
        private val adUnitId: String,
        private val logger: AdErrorLogger = AdErrorLogger,
        private val completion: ((result: InterstitialAd?, error: Error?) -> Unit)? = null
    ): AdManagerInterstitialAdLoadCallback() {
        override fun onAdLoaded(ad: AdManagerInterstitialAd) {
            super.onAdLoaded(ad)
            completion?.invoke(ad, null)
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            super.onAdFailedToLoad(error)
            val appError = error.toError(adUnitId)
            logger.logError(appError)
            // The error is logged first and then passed on with a null ad.
            completion?.invoke(null, appError)
        }
    }
}
