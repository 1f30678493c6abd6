/*
 * Wraps either a banner or a native loader behind one sealed type, so callers can reset, query,
 * load and stop an ad without knowing which kind it is. Each method only dispatches to the
 * matching call on the wrapped loader.
 */
package app.classifieds

import android.content.Context
import ads2.BannerLoader
import ads2.NativeLoader
import eu.fenrifen.core.models.ModelAdServerFormat

sealed class AdLoaderState {

    class BannerLoaderState(val loader: BannerLoader) : AdLoaderState()

    class NativeLoaderState(val loader: NativeLoader) : AdLoaderState()

    fun reset() {
        when (this) {
            is BannerLoaderState -> loader.doReset()
            is NativeLoaderState -> loader.doReset()
        }
    }

    fun isReady() = when (this) {
        is BannerLoaderState -> loader.isLoaded
        is NativeLoaderState -> loader.isLoaded
    }

    /**
     * Banner loaders load directly, while native loaders go through createLoader. In both cases
     * completion receives null whenever the loader's callback runs.
     */
    fun load(params: ModelAdServerFormat, context: Context, completion: (Error?) -> Unit) {
        when (this) {
            is BannerLoaderState -> loader.loadBanner(
                params = params,
                context = context,
            ) { completion(null) }
            is NativeLoaderState -> loader.createLoader(
                params = params,
                context = context,
            ) { completion(null) }
        }
    }

    fun stop() {
        when (this) {
            is BannerLoaderState -> loader.stop()
            is NativeLoaderState -> loader.stop()
        }
    }
}
