/*
 * Declares classified operations in two styles: suspending functions that return their result
 * directly, and plain functions that report through dedicated listener interfaces.
 */
package app.classified2

import android.net.Uri
import eu.fenrifen.core.models.classified.insertion.ModelClassifiedDraft

interface ClassifiedService {
    suspend fun createDraftForRubricAsync(rubricId: Int, classifiedType: String, activityDomainId: Int): ClassifiedResult
    /**
     * Returns a nullable Uri and passes upload progress to the listener as a Float.
     */
    suspend fun uploadImageAsync(uri: Uri, progressListener: UploadProgressListener): Uri?
    fun createClassifiedWithCallback(draft: ModelClassifiedDraft, delegate: ClassifiedCreateListener)
    fun updateClassifiedWithCallback(draft: ModelClassifiedDraft, id: Int, listener: ClassifiedCreateListener)
    fun fetchEditClassified(id: Int, listener: ClassifiedEditListener)
    fun fetchClassified(id: Int, delegate: ClassifiedFetchListener)
    fun uploadImagesWithCallback(images: Map<Int, String>, classifiedId: Int, listener: ImagesUploadListener)

}
