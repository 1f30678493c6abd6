/*
 * Fetches countries under a code from the repository and hands the caller plain region models
 * instead of region trees.
 */
package app.country

import region.RegionModel
import region.RegionRepository

class CountryListFetcher(
    private val repository: RegionRepository
) {
    fun loadCountries(
        countryCode: String,
        completion: (Result<List<RegionModel>>) -> Unit
    ) {
        repository.getCountries(countryCode) { result ->
            result.onSuccess { regionTrees -> completion(Result.success(regionTrees.map { it.getRegion() })) }
            // Failures pass through with the repository's own error unchanged.
            result.onFailure { completion(Result.failure(it)) }
        }
    }
}
