/*
 * Builds, but does not send, OkHttp requests for region and city lookups.
 */
package countries.api

import okhttp3.Request

interface CountryRegionService {

    fun fetchRegions(countryCode: String): Request

    fun searchCities(countryId: String, value: String): Request

    fun fetchCities(countryId: String): Request

}
