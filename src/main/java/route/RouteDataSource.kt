/*
 * Builds an authorised GET request against a base URL supplied by the caller, with the search text
 * as one query parameter plus extra parameters, and loads a list of ModelPropertyValue through
 * ApiClient. fetch is the public entry point. Its completion gets an empty list in place of null,
 * together with any error.
 */
package route

import okhttp3.HttpUrl
import okhttp3.Request
import eu.fenrifen.core.models.ModelPropertyValue
import app.loader.ApiClient
import app.loader.listWithCallback
import app.request.HttpMethod
import app.request.RequestFactory

class RouteDataSource constructor(
    private val routeService: RequestFactory,
    private val dataLoader: ApiClient
) {

    private fun executeRequest(
        apiPath: HttpUrl,
        query: String,
        queryParameterName: String,
        extraParams: Map<String, String>
    ): Request {
        val mergedParams = mutableMapOf(queryParameterName to query)
        // merge without overriding the explicit query params
        for ((key, value) in extraParams) {
            // Example: with queryParameterName "q" and extras {q: x, limit: 10}, the result is {q:
            // query, limit: 10}.
            if (mergedParams[key] == null) {
                mergedParams[key] = value
            }
        }

        // An empty path sends the request to apiPath itself.
        val builder = routeService.createWithPath(
            method = HttpMethod.GET.value,
            path = "",
            urlParameters = mergedParams,
            api = RequestFactory.BaseUrlSource.CustomBaseUrl(apiPath)
        )

        // Auth is applied to the builder before build, so the built Request already carries it.
        val authorisedBuilder = routeService.applyAuth(builder)
        return authorisedBuilder.build()
    }

    fun fetch(
        apiPath: HttpUrl,
        query: String,
        queryParameterName: String,
        extraParams: Map<String, String>,
        completion: (List<ModelPropertyValue>, Error?) -> Unit
    ) {
        val request = executeRequest(
            apiPath = apiPath,
            query = query,
            queryParameterName = queryParameterName,
            extraParams = extraParams
        )

        dataLoader.listWithCallback(
            request,
            ModelPropertyValue::class.java
        ) { value, error ->
            completion(value.orEmpty(), error)
        }
    }
}
