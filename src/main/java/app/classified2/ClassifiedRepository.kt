/*
 * Declares classified operations that each return an okhttp Request, covering fetching, draft
 * creation, creation, update, deletion and image uploads.
 */
package app.classified2

import android.net.Uri
import okhttp3.Request
import eu.fenrifen.core.models.classified.insertion.ModelClassifiedDraft

/**
 * Every operation returns an Request rather than taking a listener, unlike ClassifiedService.
 */
interface ClassifiedRepository {
    fun getClassified(id: Int): Request
    fun createDraftForRubric(rubricId: Int, classifiedType: String, activityDomainId: Int): Request
    fun uploadImages(images: Map<Int, String>, classifiedId: Int): Request
    fun updateClassified(draft: ModelClassifiedDraft, id: Int): Request
    fun createClassified(draft: ModelClassifiedDraft): Request
    /**
     * Only this method also takes an UploadProgressListener in addition to returning its Request.
     */
    fun uploadImage(uri: Uri, listener: UploadProgressListener): Request
    fun deleteClassified(id: Int): Request
}
