package ads2

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import eu.fenrifen.core.models.ModelAdServerFormat

/**
 * Builds the ad server request for a format: its custom targeting, key by key.
 */
object AdRequestFactory {
    fun createRequest(adParams: ModelAdServerFormat): AdManagerAdRequest =
        AdManagerAdRequest.Builder().apply {
            adParams.customTarget?.forEach { (key, value) -> addCustomTargeting(key, value) }
        }.build()
}
