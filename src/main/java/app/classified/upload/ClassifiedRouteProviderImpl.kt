/*
 * Builds OkHttp requests for the classified endpoints under baseUrl without sending them;
 * ClassifiedRepositoryImpl executes what they return. Each method appends path segments, opens a
 * builder through routeService.createWithUrl with a null body, attaches a Moshi JSON body or a
 * multipart body where needed, then applies auth and, in most routes, the defaults before
 * building. The two image routes call only applyAuth.
 */
package app.classified.upload

import android.net.Uri
import androidx.core.net.toFile
import app.classified2.ClassifiedRepository
import app.classified2.UploadProgressListener
import app.loader.MoshiProvider
import app.request.HttpMethod
import app.request.RequestFactory
import com.squareup.moshi.Types
import eu.fenrifen.core.models.classified.insertion.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.services.classified.api.GetInsertionPriceListRequestDto
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class ClassifiedRouteProviderImpl(
    private val baseUrl: HttpUrl,
    private val routeService: RequestFactory,
) : ClassifiedRepository {

    /**
     * Parsed once per instance on first use and shared by every JSON body built here.
     */
    private val jsonMediaType by lazy {
        "application/json; charset=utf-8".toMediaTypeOrNull()
    }

    override fun getClassified(id: Int): Request {

        val r = routeService.createWithUrl(
            HttpMethod.GET.value,
            baseUrl.newBuilder()
                .addPathSegment("classified")
                .addPathSegment("$id.json")
                .build(),
            null
        )

        return routeService.applyDefaults(routeService.applyAuth(r)).build()
    }

    override fun createDraftForRubric(
        rubricId: Int,
        classifiedType: String,
        activityDomainId: Int,
    ): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("prices")
            .build()

        val r = routeService.createWithUrl(HttpMethod.POST.value, url, null)

        // A new Moshi instance is built on each call; the DTO carries the three arguments
        // unchanged.
        val requestMoshi = MoshiProvider.buildMoshi().adapter(
            GetInsertionPriceListRequestDto::class.java
        ).toJson(GetInsertionPriceListRequestDto(
            rubricId = rubricId,
            classifiedType = classifiedType,
            activityDomainId = activityDomainId)
        )

        r.post(requestMoshi.toRequestBody(jsonMediaType))

        return routeService.applyDefaults(routeService.applyAuth(r)).build()
    }

    override fun uploadImages(images: Map<Int, String>, classifiedId: Int): Request {
        // Wrapping the map under one key gives a body such as {"images":{"3":"a.jpg"}}, since
        // Moshi writes the Int keys as JSON strings.
        val imagesMap = hashMapOf("images" to images)

        val url = baseUrl.newBuilder()
            .addPathSegment("classified-image")
            .addPathSegment("$classifiedId.json")
            .build()

        val r = routeService.createWithUrl(HttpMethod.POST.value, url, null)

        // A full parameterized type is passed because the generic arguments of Map are erased at
        // runtime and the adapter needs them to serialize keys and values.
        val requestMoshi = MoshiProvider.buildMoshi().adapter<Map<*, *>>(
            Types.newParameterizedType(
            MutableMap::class.java, String::class.java,
            Types.newParameterizedType(
                MutableMap::class.java,
                Integer::class.java, String::class.java
            )
        )).toJson(imagesMap)

        r.post(requestMoshi.toRequestBody(jsonMediaType))

        // Only auth is applied here, unlike the JSON routes that also go through applyDefaults.
        return routeService.applyAuth(r).build()
    }

    override fun updateClassified(draft: ModelClassifiedDraft, id: Int): Request {
        // Targets front/admin/classified/{id}/edit with PATCH and the whole draft as body;
        // deleteClassified builds a GET on the same path.
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment("$id")
            .addPathSegment("edit")
            .build()

        val r = routeService.createWithUrl(HttpMethod.PATCH.value, url, null)

        val requestMoshi = MoshiProvider.buildMoshi().adapter(ModelClassifiedDraft::class.java).toJson(draft)

        r.patch(requestMoshi.toRequestBody(jsonMediaType))

        return routeService.applyDefaults(routeService.applyAuth(r)).build()
    }

    override fun createClassified(draft: ModelClassifiedDraft): Request {
        // Creation has no id in the path; the caller reads the reply as
        // CreateClassifiedResponseDTO.
        val url = baseUrl.newBuilder()
            .addPathSegment("classified.json")
            .build()

        val r = routeService.createWithUrl(HttpMethod.POST.value, url, null)

        val requestMoshi = MoshiProvider.buildMoshi().adapter(ModelClassifiedDraft::class.java).toJson(draft)

        r.post(requestMoshi.toRequestBody(jsonMediaType))

        return routeService.applyDefaults(routeService.applyAuth(r)).build()
    }

    override fun uploadImage(uri: Uri, listener: UploadProgressListener): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("classified-image")
            .addPathSegment("tmp.json")
            .build()

        val r = routeService.createWithUrl(HttpMethod.POST.value, url, null)

        // toFile accepts only a file-scheme Uri and throws IllegalArgumentException for any other
        // scheme, such as a content Uri.
        val file = uri.toFile()

        // The single form part is named image and carries the file's own name; ProgressRequestBody
        // reads the file only when OkHttp writes the body, so nothing is loaded here.
        val requestBody = MultipartBody.Builder()
            .setType("multipart/form-data".toMediaType())
            .addFormDataPart(
                "image",
                file.name,
                ProgressRequestBody(file, listener)
            )
            .build()


        r.post(requestBody)
        return routeService.applyAuth(r).build()
    }

    override fun deleteClassified(id: Int): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment("$id")
            .addPathSegment("edit")
            .build()

        // Builds a GET with no body on the edit path; fetchEditClassified reads its reply as
        // ModelEditClassified.
        val r = routeService.createWithUrl(HttpMethod.GET.value, url, null)
        return routeService.applyDefaults(routeService.applyAuth(r)).build()
    }
}
