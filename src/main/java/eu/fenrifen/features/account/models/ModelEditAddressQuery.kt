/*
 * Request body naming the classifieds, one address id and the account user ids, with all three
 * fields non-null.
 */
package eu.fenrifen.features.account.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelEditAddressQuery(
    @Json(name = "classifiedIds") val classifiedIds: List<Int>,
    @Json(name = "addressId") val addressId: Int,
    @Json(name = "accountUserIds") val accountUserIds: List<Int> ,
)
