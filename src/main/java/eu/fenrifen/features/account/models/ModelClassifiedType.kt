/*
 * Holds four optional detail entries, one per classified kind, read from hyphenated JSON keys such
 * as classified-auction; any key that is absent or null leaves its property null.
 */
package eu.fenrifen.features.account.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelClassifiedType(

    @Json(name = "classified-direct")
    val classifiedDirect: ModelClassifiedTypeDetail?,
    @Json(name = "classified-research")
    val classifiedResearch: ModelClassifiedTypeDetail?,
    @Json(name = "classified-auction")
    val classifiedAuction: ModelClassifiedTypeDetail?,
    @Json(name = "classified-location")
    val classifiedLocation: ModelClassifiedTypeDetail?

)
