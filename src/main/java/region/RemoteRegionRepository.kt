/*
 * Implements RegionRepository on top of a CountryRegionCallbacks service. Region searches and
 * country lookups hand the caller's completion straight to the service. The default-region lookup
 * loads cities and reduces the list to a single entry.
 */
package region

import countries.api.CountryRegionCallbacks
import app.classified.category.SelectableValue

class RemoteRegionRepository(private val regionService: CountryRegionCallbacks) : RegionRepository {
    // Reports the first loaded entry; an empty list is reported as a failure.
    override fun getDefaultRegion(countryId: String, completion: (Result<String>) -> Unit) {
        regionService.loadCities(countryId) { result ->
            result.onSuccess { cities ->
                if (cities.isEmpty()) {
                    completion(Result.failure(UnknownError()))
                } else {
                    completion(Result.success(cities[0]))
                }
            }
            // A Result is either a success or a failure, so exactly one completion runs per load.
            // For example, cities ["a", "b"] are reported as success("a").
            result.exceptionOrNull()?.let { completion(Result.failure(it)) }
        }
    }

    override fun searchRegions(
        countryId: String,
        value: String,
        completion: (Result<List<SelectableValue>>) -> Unit
    ) {
        regionService.searchCities(countryId, value, completion)
    }

    override fun getCountries(
        countryCode: String,
        completion: (Result<List<CountryModel>>) -> Unit
    ) {
        regionService.loadRegions(countryCode, completion)
    }
}
