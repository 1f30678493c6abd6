/*
 * Turns location requests from a CountryRegionService into typed results by running them through
 * an ApiClient and adapting its callback into a Kotlin Result. Each of the three methods builds
 * the request and asks listWithCallback for a list of the given element class. It then calls
 * completion once per callback invocation.
 */
package app.location2

import app.classified.category.SelectableValue
import app.loader.ApiClient
import app.loader.listWithCallback
import app.util.UnknownError
import countries.api.CountryRegionCallbacks
import countries.api.CountryRegionService
import eu.fenrifen.core.country.ModelZipCodeTown
import eu.fenrifen.core.country.region.api.RegionApiDTO

class LocationRepository(
    private val routeProvider: CountryRegionService,
    private val dataLoader: ApiClient
) : CountryRegionCallbacks {

    override fun loadCities(countryId: String, completion: (Result<List<String>>) -> Unit) {
        val request = routeProvider.fetchCities(countryId)
        // Success needs both a non-null list and a null error. A list arriving together with an
        // error still counts as failure, and missing data with no error becomes UnknownError.
        dataLoader.listWithCallback(request, String::class.java) { data, error ->
            if (data != null && error == null) {
                completion(Result.success(data))
            } else {
                completion(Result.failure(error ?: UnknownError))
            }
        }
    }

    override fun searchCities(
        countryId: String,
        value: String,
        completion: (Result<List<SelectableValue>>) -> Unit
    ) {
        val request = routeProvider.searchCities(countryId, value)
        // Elements are parsed as ModelZipCodeTown and passed on as the SelectableValue list the
        // completion expects, which compiles only because ModelZipCodeTown is a SelectableValue.
        dataLoader.listWithCallback(request, ModelZipCodeTown::class.java) { data, error ->
            if (data != null && error == null) {
                completion(Result.success(data))
            } else {
                completion(Result.failure(error ?: UnknownError))
            }
        }
    }

    override fun loadRegions(countryCode: String, completion: (Result<List<RegionApiDTO>>) -> Unit) {
        val request = routeProvider.fetchRegions(countryCode)
        dataLoader.listWithCallback(request, RegionApiDTO::class.java) { data, error ->
            if (data != null && error == null) {
                completion(Result.success(data))
            } else {
                completion(Result.failure(error ?: UnknownError))
            }
        }
    }
}
