/*
 * Renders text as a black-on-white QR code bitmap of about the requested size. It returns null
 * when the encoder rejects the arguments with an IllegalArgumentException.
 */
package consent.ui

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

object QrCodeBitmap {
    fun createQrBitmap(content: String?, size: Int): Bitmap? {
        val matrix = try {
            MultiFormatWriter().encode(
                content,
                BarcodeFormat.QR_CODE,
                size,
                size,
                null
            )
        } catch (e: IllegalArgumentException) {
            return null
        }
        // The dimensions come from the matrix rather than from size, since the encoder may return
        // a larger matrix.
        val width  = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) for (x in 0 until width)
            // Pixels are stored row by row: with width 200, module (3, 2) lands at 2 * 200 + 3 =
            // 403.
            pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Rows in the pixel array are laid out with the matrix width as stride
        bmp.setPixels(pixels, 0, width, 0, 0, width, height)
        return bmp
    }
}
