package app.classified2

import android.net.Uri
import dn.e0_2
import eu.fenrifen.core.models.classified.insertion.ModelClassifiedDraft

/**
 * Every operation returns an e0_2 rather than taking a listener, unlike ClassifiedService.
 */
interface ClassifiedRepository {
    fun getClassified(id: Int): e0_2
    fun createDraftForRubric(rubricId: Int, classifiedType: String, activityDomainId: Int): e0_2
    fun uploadImages(images: Map<Int, String>, classifiedId: Int): e0_2
    fun updateClassified(draft: ModelClassifiedDraft, id: Int): e0_2
    fun createClassified(draft: ModelClassifiedDraft): e0_2
    fun uploadImage(uri: Uri, listener: UploadProgressListener): e0_2
    fun deleteClassified(id: Int): e0_2
}
