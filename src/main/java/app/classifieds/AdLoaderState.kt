package app.classifieds

import android.content.Context
import ads2.BannerLoader
import ads2.NativeLoader
import eu.fenrifen.core.models.ModelAdServerFormat

/**
 * Each variant delegates to its wrapped loader; every when is exhaustive, so a new variant must be
 * handled in each method.
 */
sealed class AdLoaderState {

    class BannerLoaderState(val loader: BannerLoader) : AdLoaderState()

    class NativeLoaderState(val loader: NativeLoader) : AdLoaderState()

    fun reset() {
        when (this) {
            is BannerLoaderState -> loader.reset()
            is NativeLoaderState -> loader.reset()
        }
    }

    fun isReady() = when (this) {
        is BannerLoaderState -> loader.loaded
        is NativeLoaderState -> loader.loaded
    }

    /**
     * completion always receives null; it fires from the loader's own callback and carries no
     * error.
     */
    fun load(params: ModelAdServerFormat, context: Context, completion: (Error?) -> Unit) {
        when (this) {
            is BannerLoaderState -> loader.loadBanner(
                adParams = params,
                context = context,
            ) { completion(null) }
            is NativeLoaderState -> loader.createLoader(
                adParams = params,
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
