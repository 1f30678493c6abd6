/*
 * Passes a country id straight to the repository's default-region lookup, forwarding its result
 * callback unchanged.
 */
package app.country

import region.RegionRepository

class CountryNameFetcher(
    private val repository: RegionRepository
) {
    fun loadCountryName(
        countryId: String,
        completion: (Result<String>) -> Unit
    ) {
        repository.getDefaultRegion(countryId, completion)
    }
}
