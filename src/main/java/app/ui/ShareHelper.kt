/*
 * Builds a share Intent for an ad. Without a bitmap it shares text only. With one, it writes a
 * JPEG into the app's share folder and exposes it as a FileProvider content URI with read access
 * granted. It returns null when that folder has no path.
 */
package app.ui

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import app.catalog.LabelProvider
import app.core.ServiceLocator
import app.files.AppStorage
import keyed.codes.CodeKey
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest

object ShareHelper {

    fun createShareIntent(
        site: String,
        adTitle: String,
        adUrl: String,
        bitmap: Bitmap?,
        context: Context
    ): Intent? {
        // The text is the title, then the label with %site% replaced by site, then the URL,
        // separated by blank lines.
        val shareMessage =
            "%s\n\n%s\n\n%s".format(
                adTitle,
                LabelProvider.getLabel(CodeKey.ShareMessage.key).replace(
                    "%site%",
                    site,
                ),
                adUrl
            )
        if (bitmap == null) {
            return Intent().apply {
                type = "text/plain"
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_SUBJECT, adTitle)
                putExtra(Intent.EXTRA_TEXT, shareMessage)
            }
        }
        val sharePath = AppStorage.outboxShare.path ?: return null
        val share = File(sharePath)
        // mkdir creates only the last folder, so its parent must already exist.
        if (!share.exists()) {
            share.mkdir()
        }
        // File name is the hex SHA-1 of the ad title with a ".jpeg" extension
        val filename = listOf(
            MessageDigest.getInstance("SHA-1").digest(adTitle.toByteArray())
                .joinToString("") { "%02x".format(it) }, "jpeg"
        ).joinToString(".")
        // The same title always gives the same file, so sharing an ad again overwrites the earlier
        // image.
        val imageFile = File(share, filename)
        val fOut = FileOutputStream(imageFile)
        // JPEG quality is 60, and the stream is closed before the URI is handed out.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fOut)
        fOut.close()
        val contentUri = FileProvider.getUriForFile(context, "com.mbdiffusion.machineryzone.fileprovider", imageFile)
        return Intent().apply {
            type = "image/jpeg"
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_SUBJECT, adTitle)
            putExtra(Intent.EXTRA_TEXT, shareMessage)
            putExtra(Intent.EXTRA_STREAM, contentUri)
            // The ClipData and the read flag let the receiving app open the content URI.
            clipData = ClipData.newRawUri(adTitle, contentUri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }
}
