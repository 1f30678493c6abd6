/*
 * Loads cities, searches cities and loads regions through callbacks, each reporting a single
 * Result that holds either the data or the failure.
 */
package countries.api

import app.classified.category.SelectableValue
import eu.fenrifen.core.country.region.api.RegionApiDTO

interface CountryRegionCallbacks {

    fun loadCities(countryId: String, completion: (Result<List<String>>) -> Unit )
    fun searchCities(countryId: String, value: String, completion: (Result<List<SelectableValue>>) -> Unit )
    fun loadRegions(countryCode: String, completion: (Result<List<RegionApiDTO>>) -> Unit)

}
