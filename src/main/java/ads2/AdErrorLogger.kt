/*
 * Passes an ad load error to the app error listener only while the load-failure logging toggle is
 * enabled.
 */
package ads2

import app.core.ServiceLocator
import app.featuretoggles.FeatureKey

object AdErrorLogger {
    fun logError(error: Error) {
        val pref = ServiceLocator.featureToggles
        if (pref.isEnabled(FeatureKey.LogPublicityLoadFailure)) {
            val state = ServiceLocator.errorListener
            state.onError(error)
        }
    }
}
