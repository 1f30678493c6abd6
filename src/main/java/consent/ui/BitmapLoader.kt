/*
 * Downloads an image from a URL and decodes it into a Bitmap, returning a failure result with its
 * own message for a blank URL, a stream that cannot be opened, or data that cannot be decoded.
 */
package consent.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.CoroutineDispatcher
import java.io.InputStream
import java.net.URL

class BitmapLoader(coroutineDispatcher: CoroutineDispatcher) : SafeUseCase<BitmapLoader.Param, Bitmap>(coroutineDispatcher) {

    fun decodeBitmap(inputStream: InputStream): Bitmap? = BitmapFactory.decodeStream(inputStream)

    fun openUrlStream(url: String): InputStream? = try {
        URL(url).openStream()
    } catch (e: Exception) {
        null
    }

    override suspend fun process(param: Param): Result2<Bitmap> {
        val url = param.url
        if (url.isBlank()) {
            return Result2.failure("Url is empty")
        }

        val stream = openUrlStream(url) ?: return Result2.failure("Unable to load $url")

        // use closes the stream even when decoding returns null.
        val bitmap = stream.use { decodeBitmap(it) } ?: return Result2.failure("Unable to decode $url")

        return Result2.success(bitmap)
    }

    data class Param(val url: String)
}
