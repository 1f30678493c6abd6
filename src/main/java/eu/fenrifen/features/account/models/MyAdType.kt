/*
 * Lists four classified ad kinds, each paired with a fixed hyphenated string code.
 */
package eu.fenrifen.features.account.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class MyAdType(val code: String) {
    Direct("classified-direct"),
    Research("classified-research"),
    Auction("classified-auction"),
    Location("classified-location")
}
