package ads2

import android.content.Context
import app.classifieds.AdLoaderState
import eu.fenrifen.core.models.ModelAdServerFormat

/**
 * Loads the ad slots of a list, each once; a slot shows once its loader has an ad, and
 * [onReady] then runs so that the list can show it.
 */
class AdSlots(private val onReady: () -> Unit) {
    private val requested = HashSet<AdLoaderState>()

    fun load(slots: List<Pair<ModelAdServerFormat, AdLoaderState>>, context: Context) {
        for ((params, loader) in slots) {
            if (loader.isReady() || !requested.add(loader)) continue
            loader.load(params, context) {
                when (loader) {
                    is AdLoaderState.BannerLoaderState -> loader.loader.markLoaded()
                    is AdLoaderState.NativeLoaderState -> loader.loader.markLoaded()
                }
                if (loader.isReady()) onReady()
            }
        }
    }

    /** Releases the loaded ads. */
    fun stop() {
        requested.forEach { it.stop() }
        requested.clear()
    }
}
