/*
 * Manages photo files for a photo picker view model. createImageFile makes a timestamped temporary
 * JPEG file and stores its file URI as the view model's pending name and as its output file.
 * loadAndSaveBitmap then loads that output file and re-encodes it into a given file. copyToCache
 * copies picked content into the outbox directory under a hashed name. Both of the last two add
 * the saved URI to the caller's image list with zero progress, so createImageFile must run before
 * loadAndSaveBitmap has anything to load.
 */
package app.ui3

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.net.toFile
import androidx.core.net.toUri
import app.address.picker.PhotoPickerViewModel
import app.files.AppStorage
import app.insertion.state.ProgressState
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import eu.fenrifen.core.models.ImageDescriptor
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date

class ImageCapture(private val viewModel: PhotoPickerViewModel? = null) {

    fun createImageFile(context: Context): File {
        // createTempFile adds its own unique part between this prefix and the .jpg suffix, so two
        // calls in the same second still get distinct files.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = AppStorage.tempDirectory.toFile()
        AppStorage.storage.ensureDirectory(storageDir.toUri())
        val intent = File.createTempFile( imageFileName,  ".jpg",        storageDir)
        setImageUri("file://${intent.absolutePath}")
        // With a null view model this assignment is skipped, right-hand side included, just as
        // setImageUri stores nothing.
        viewModel?.outputFile = Uri.parse( getImageUrl()).toFile()
        return intent
    }

    fun loadAndSaveBitmap(context: Context, outFile: File, images: MutableList<Pair<ImageDescriptor, ProgressState>>, completion: (Error?) -> Unit) {
        Glide.with(context).asBitmap().load(viewModel?.outputFile)
            .listener(object : RequestListener<Bitmap> {
                override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    try {
                        val out = FileOutputStream(outFile)
                        // Re-encodes at JPEG quality 60 on a scale of 0 to 100, overwriting
                        // outFile.
                        resource?.compress(Bitmap.CompressFormat.JPEG,60,out)
                        out.close()
                    } catch (exception: Exception) {
                        completion(Error(exception))
                        return false
                    }
                    val savedUri = Uri.fromFile(outFile)
                    images.add(Pair(ImageDescriptor.UriDescriptor(savedUri), ProgressState.Progress((0.0).toFloat())))
                    completion(null)
                    // Returning true marks the bitmap as handled so Glide does not pass it on to a
                    // target, while false lets a failure continue as usual.
                    return true
                }

                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                    completion(Error(e))
                    return false
                }
            })
            .submit()
    }

    fun getImageUrl(): String = viewModel?.pendingName ?: ""

    fun setImageUri(value: String) {
        viewModel?.pendingName = value
    }

    fun copyToCache(context: Context, images: MutableList<Pair<ImageDescriptor, ProgressState>>, imageUri: Uri, requestCode: Int): Uri? {
        // Only request code 1 is handled; any other code returns null and leaves the list
        // unchanged.
        if (requestCode != 1) return null

        val inputStream = context.contentResolver.openInputStream(imageUri)
            ?: return null
        val outboxDir = AppStorage.outboxDataDirectory.toFile()
        val adTitle = imageUri.lastPathSegment
            ?: return null

        if (!outboxDir.exists()) {
            outboxDir.mkdir()
        }

        val digest = MessageDigest.getInstance("SHA-1")
        // The last path segment is hashed so that the same segment always gives the same name. The
        // 20-byte SHA-1 digest becomes 40 lowercase hex characters plus .jpg, and a later copy
        // with that name overwrites the earlier one.
        val hashedAdTitleByteArray = digest.digest(adTitle.toByteArray())

        val fileNameParts = listOf(hashedAdTitleByteArray.joinToString("") { "%02x".format(it) }, "jpg")
        val fileName = fileNameParts.joinToString(".")
        val destinationFile = File(outboxDir, fileName)

        FileOutputStream(destinationFile).use { output ->
            val buffer = ByteArray(1024)
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            var read: Int = inputStream.read(buffer)
            while (read != -1) {
                output.write(buffer, 0, read)
                read = inputStream.read(buffer)
            }
            inputStream.close()
        }
        val uri = Uri.fromFile(destinationFile)
        images.add(Pair(ImageDescriptor.UriDescriptor(uri), ProgressState.Progress((0.0).toFloat())))
        return uri
    }
}
