/*
 * Receives upload progress as a Float, for uploadImage and uploadImageAsync.
 */
package app.classified2

interface UploadProgressListener {
    fun onProgress(progress: Float)
}
