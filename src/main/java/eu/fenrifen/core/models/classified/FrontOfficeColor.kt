/*
 * Maps the colour names used in JSON, mostly severity words such as "warning" and "danger", to
 * front office display colours.
 */
package eu.fenrifen.core.models.classified

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class FrontOfficeColor {
    @Json(name = "success")
    Green,
    @Json(name = "warning")
    Orange,
    @Json(name = "danger")
    Red,
    @Json(name = "grey")
    Grey;
}
