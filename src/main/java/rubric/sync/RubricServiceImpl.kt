/*
 * Fetches a rubric or its brands with requests from RouteProvider through the ApiClient, then
 * sorts each outcome before passing it to the listener. A result counts as success only when a
 * model is present and no error came back. Otherwise the listener gets null plus the error. Brands
 * add a 204 case that reports no brands and no error. With a null listener the result is dropped.
 */
package rubric.sync

import app.loader.ApiClient
import app.loader.ApiError
import app.loader.callWithCallback
import app.util.UnknownError
import eu.fenrifen.mbd.backend.models.ModelSyncBrands
import eu.fenrifen.mbd.backend.models.publish.ModelPublishRubric

internal class RubricServiceImpl(
    private val routeProvider: RouteProvider,
    private val dataLoader: ApiClient,
) : RubricService {
    override fun loadRubric(
        rubricId: Int,
        listener: RubricListener?,
    ) {
        val request = routeProvider.rubricRequest(rubricId)
        dataLoader.callWithCallback(request, ModelPublishRubric::class.java) { rubric, error ->
            if (rubric != null && error == null) {
                listener?.onRubricLoaded(this, rubric, null)
                return@callWithCallback
            }
            // A missing model with no error becomes UnknownError, so a rubric result never reaches
            // the listener with both values null.
            val e = error ?: UnknownError
            listener?.onRubricLoaded(this, null, e)
        }
    }

    override fun loadBrands(
        rubricId: Int,
        listener: RubricListener?,
    ) {
        val request = routeProvider.brandsRequest(rubricId)
        dataLoader.callWithCallback(request, ModelSyncBrands::class.java) { brands, error ->
            if (brands != null && error == null) {
                listener?.onBrandsLoaded(this, brands, null)
                return@callWithCallback
            }
            // 204 No Content: no brands, but not an error either
            if (error is ApiError.HttpError && error.statusCode == 204) {
                listener?.onBrandsLoaded(this, null, null)
                return@callWithCallback
            }
            val e = error ?: UnknownError
            listener?.onBrandsLoaded(this, null, e)
        }
    }
}
