package consent

import android.app.Application
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.util.weakRef
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.ReadyEvent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

/**
 * Some basics methods/rules/details to give heads-up
 * - [initialize] : must be called before the other methods, it needs the application
 * - [requestConsent] : make sure you pass the activity, check the boolean value in the lambda to execute whatever actions on ui
 * - [showPreferences] : make sure you pass the activity, without which the prefs dialog wont be shown
 * - [isVendorConsented] : tells if the user consented to a given vendor
 */
object ConsentManager {

    /**
     * Each id is passed unchanged to getUserConsentStatusForVendor.
     */
    enum class Vendor2 (val id: String) {
        MbDiffusion("c:mbdiffusi-EgiQDydg"),
        GoogleFirebase("c:googlefir-zh67a9tC"),
        GoogleAnalytics("c:googleana-prpQE2Vw"),
        AtInternet("c:atinterne-KTrfFED9"),
        GoogleIab("google")
    }

    private var apiKey = "YOUR_DIDOMI_API_KEY"

    @set:JvmName("storeListener")
    private var listener: ConsentListener? by weakRef()

    // completed once the SDK reports that it is ready, or once initialization fails
    private val readyDeferred: CompletableDeferred<Unit> = CompletableDeferred()

    /**
     * One instance is shared, so the same listener object is added to the SDK.
     */
    private val eventListener by lazy { ConsentEventListener() }

    private fun notifyListener() {
        listener?.onConsentReady()
    }

    fun setListener(listener: ConsentListener?) {
        this.listener = listener
    }

    /**
     * initializes the SDK and registers for its events
     * @param apiKey - defaults to the built-in key
     */

    fun initialize(apiKey: String = ConsentManager.apiKey, application: Application) {
        // The listener is registered before initialize, so the SDK's ready event, whenever it comes,
        // completes readyDeferred.
        Didomi.getInstance().addEventListener(eventListener)
        // A failure (an invalid API key, for one) is logged, and the app goes on without consent.
        try {
            Didomi.getInstance().initialize(
                application,
                DidomiInitializeParameters(apiKey = apiKey, disableDidomiRemoteConfig = false)
            )
        } catch (e: Exception) {
            Log.e("ConsentManagement", "Failed to initialize", e)
            readyDeferred.complete(Unit)
        }
    }

    /**
     * once the SDK is ready, prompts the user for the consent in the given activity if it still has to be collected
     * the boolean in the lambda is true if the consent prompt is shown
     */
    fun requestConsent(activity: AppCompatActivity, completion: (shown: Boolean) -> Unit) {
        activity.lifecycleScope.launch {
            // Suspends until the ready event or a failed initialization, so the SDK is not queried before then.
            readyDeferred.await()
            val shown = try {
                // The prompt is shown only when consent still has to be collected, and any
                // exception counts as not shown.
                if (Didomi.getInstance().shouldConsentBeCollected()) {
                    Didomi.getInstance().setupUI(activity)
                    true
                } else false
            } catch (e: Exception) {
                false
            }
            // completion is called in every case, with false when nothing was shown.
            completion(shown)
        }
    }

    /**
     * shows the prefs dialog in the given activity once the SDK is ready
     */
    fun showPreferences(activity: AppCompatActivity) {
        activity.lifecycleScope.launch {
            readyDeferred.await()
            try {
                Didomi.getInstance().showPreferences(activity)
            } catch (e: Exception) {
                Log.e("ConsentManagement", "Failed to show preferences", e)
            }
        }
    }

    /**
     * checks if the user has given consent about a particular vendor, false if it cannot be determined
     */
    fun isVendorConsented(vendor: Vendor2): Boolean {
        return try {
            // A null status, meaning unknown, compares unequal to true and yields false.
            Didomi.getInstance().getUserConsentStatusForVendor(vendor.id) == true
        } catch (e: Exception) {
            false
        }
    }

    private class ConsentEventListener : EventListener() {
        override fun consentChanged(event: ConsentChangedEvent) {
            super.consentChanged(event)
            notifyListener()
        }
        override fun ready(event: ReadyEvent) {
            super.ready(event)
            // complete has no effect after the first call, so a repeated ready event is harmless.
            readyDeferred.complete(Unit)
            // The listener is notified on ready too, so it can read the initial consent state.
            notifyListener()
        }
        override fun error(event: ErrorEvent) {
            super.error(event)
            // A failed initialization sends no ready event, so the waiting calls go on without it.
            readyDeferred.complete(Unit)
        }
    }
}
