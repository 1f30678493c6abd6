/*
 * Asynchronous region lookups that report each outcome through a Result callback. They cover a
 * text search for regions, a country's default region as a string, and countries by code.
 */
package region

import app.classified.category.SelectableValue

interface RegionRepository {
    fun searchRegions(countryId: String, value: String, completion: (Result<List<SelectableValue>>) -> Unit)
    fun getDefaultRegion(countryId: String, completion: (Result<String>) -> Unit)
    fun getCountries(
        countryCode: String,
        completion: (Result<List<CountryModel>>) -> Unit
    )
}
