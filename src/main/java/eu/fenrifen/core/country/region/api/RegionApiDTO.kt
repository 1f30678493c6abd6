/*
 * Carries one region entry from the API, with the JSON key area_id read into areaId. getRegion
 * turns it into a RegionModel, where id becomes regionId.
 */
package eu.fenrifen.core.country.region.api

import region.CountryModel
import region.RegionModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) class RegionApiDTO(val id: Int, @Json(name = "area_id") val areaId: Int, val name: String) : CountryModel {
    override fun getRegion(): RegionModel {
        return RegionModel(
            regionId = id,
            areaId = areaId,
            name = name
        )
    }
}
