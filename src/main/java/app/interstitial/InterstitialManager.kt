/*
 * Holds the main interstitial ad in a one-shot deferred that loadInterstitial fills, and hands it
 * out through a flow that first waits for the countdown trigger and then for the ad. Building the
 * manager also starts a main-scope collector on the screen request hub that calls refresh on the
 * counter for every request that is not a modal root.
 */
package app.interstitial

import android.app.Activity
import ads2.InterstitialLoader
import app.base.BaseScreenFragment
import app.dealers.CountdownTrigger
import app.dealers.RepositoryRefresher
import com.google.android.gms.ads.interstitial.InterstitialAd
import eu.fenrifen.core.models.ModelAdServerFormat
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class InterstitialManager(
    private val showInterstitialUseCase: CountdownTrigger,
    private val incrementInterstitialPubCounterUseCase: RepositoryRefresher
) {
    companion object


    /**
     * Can be completed only once; later complete calls are ignored, so every collector gets the
     * first main ad that loaded.
     */
    private val interstitialState = CompletableDeferred<InterstitialAd>()
    // Emits the main interstitial once showing is allowed and the ad has been loaded
    private val interstitialFlow = flow {
        showInterstitialUseCase.trigger.await()
        emit(interstitialState.await())
    }

    init {
        MainScope().launch {
            BaseScreenFragment.EventHub.requestFlow.collect {
                if(!it.isModalRoot()) {
                    incrementInterstitialPubCounterUseCase.refresh()
                }
            }
        }
    }

    suspend fun loadInterstitial(key: String, params: ModelAdServerFormat, fromActivity: Activity) {
        // An exception or a result that is not an InterstitialAd ends the call here without
        // completing the deferred, so collectors keep waiting.
        val interstitial = try { InterstitialLoader.loadInterstitial(params, fromActivity) as? InterstitialAd } catch (ex: Exception) { null } ?: return

        when(key) {
            "PubController_MAIN_INTERSTITIAL" -> {
                interstitialState.complete(interstitial)
            }
        }
    }


    /**
     * Each collect suspends until both the trigger and the ad are ready; an unknown key throws
     * Error instead of returning null.
     */
    fun getInterstitial(key: String): Flow<InterstitialAd?> {
        return when (key) {
            "PubController_MAIN_INTERSTITIAL" -> interstitialFlow
            else -> throw Error("Interstitial with key not available: $key")
        }
    }
}
