package app.classified.upload

import android.net.Uri
import app.classified2.ClassifiedCreateListener
import app.classified2.ClassifiedEditListener
import app.classified2.ClassifiedFetchListener
import app.classified2.ClassifiedRepository
import app.classified2.ClassifiedResult
import app.classified2.ClassifiedService
import app.classified2.ImagesUploadListener
import app.classified2.UploadProgressListener
import app.loader.ApiClient
import app.loader.awaitList
import app.loader.awaitResult
import app.loader.callWithCallback
import app.util.DescriptiveError
import eu.fenrifen.core.models.classified.ModelClassified
import eu.fenrifen.core.models.classified.ModelEditClassified
import eu.fenrifen.core.models.classified.insertion.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.services.classified.api.CreateClassifiedResponseDTO
import eu.fenrifen.mbd.backend.services.classified.api.GetInsertionPriceListResponseDto

/**
 * Turns the requests built by routeProvider into ApiClient calls. Suspend methods return a value
 * or throw. Callback methods pass an item or an error to the listener.
 */
class ClassifiedRepositoryImpl(
    private val routeProvider: ClassifiedRepository,
    private val dataLoader: ApiClient,
) : ClassifiedService {

    override suspend fun createDraftForRubricAsync(
        rubricId: Int,
        classifiedType: String,
        activityDomainId: Int,
    ): ClassifiedResult = dataLoader.awaitResult(
        routeProvider.createDraftForRubric(
            rubricId = rubricId,
            classifiedType = classifiedType,
            activityDomainId = activityDomainId,
        ),
        GetInsertionPriceListResponseDto::class.java,
    )

    override suspend fun uploadImageAsync(
        uri: Uri,
        progressListener: UploadProgressListener,
    ): Uri {

        // The reply is decoded as a list of strings and only its first entry is used; an empty
        // list or a null first entry ends in DescriptiveError instead of a Uri. Upload progress
        // reaches progressListener while the request body is written, not from here.
        return dataLoader.awaitList(
            routeProvider.uploadImage(uri, progressListener),
            String::class.java
        ).firstOrNull()?.let { Uri.parse(it) } ?: throw DescriptiveError("Uploaded photo does not have result Uri")
    }

    override fun createClassifiedWithCallback(
        draft: ModelClassifiedDraft,
        delegate: ClassifiedCreateListener,
    ) {
        // When the call fails item is null, so the listener receives a null classified together
        // with the error.
        dataLoader.callWithCallback(
            routeProvider.createClassified(draft),
            CreateClassifiedResponseDTO::class.java
        ) { item, error ->

            delegate?.onClassifiedCreated(
                this,
                item?.toDomain(),
                error
            )
        }
    }

    /**
     * Reports through onClassifiedCreated, the same callback as creation, so a shared listener
     * cannot tell the two apart from the call alone.
     */
    override fun updateClassifiedWithCallback(
        draft: ModelClassifiedDraft,
        id: Int,
        listener: ClassifiedCreateListener,
    ) {
        dataLoader.callWithCallback(
            routeProvider.updateClassified(draft, id),
            CreateClassifiedResponseDTO::class.java
        ) { item, error ->

            listener?.onClassifiedCreated(
                this,
                item?.toDomain(),
                error
            )
        }
    }

    override fun fetchEditClassified(id: Int, listener: ClassifiedEditListener) {
        // The request comes from deleteClassified, which builds a GET on the edit path; the reply
        // is passed on as ModelEditClassified without mapping.
        dataLoader.callWithCallback(
            routeProvider.deleteClassified(id),
            ModelEditClassified::class.java
        ) { item, error ->
            listener?.onClassifiedEdited(
                this,
                item,
                error
            )
        }
    }

    override fun fetchClassified(id: Int, delegate: ClassifiedFetchListener) {
        dataLoader.callWithCallback(
            routeProvider.getClassified(id),
            ModelClassified::class.java
        ) { item, error ->
            delegate?.onClassifiedFetched(
                this,
                item,
                error
            )
        }
    }

    override fun uploadImagesWithCallback(
        images: Map<Int, String>,
        classifiedId: Int,
        listener: ImagesUploadListener,
    ) {

        // An empty map skips the network and the listener is told at once with a null error;
        // otherwise the reply body is ignored and only the error is forwarded.
        if (images.isEmpty()) {
            listener?.onImagesUploaded(this, null)
        } else dataLoader.send(
            routeProvider.uploadImages(images, classifiedId)
        ) { _, error ->
            listener?.onImagesUploaded(this, error)
        }
    }
}
