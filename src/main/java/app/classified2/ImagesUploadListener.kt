/*
 * Reports uploadImagesWithCallback completion with only the service and a nullable Error.
 */
package app.classified2

interface ImagesUploadListener {
    fun onImagesUploaded(service: ClassifiedService, error: Error?)
}
