/*
 * Holds the texts of a multi-ad options page. @Json maps description1, description2, description3,
 * button_label and confirm_message onto differently named properties, and only deactivationTitle
 * may be null.
 */
package eu.fenrifen.core.models.options

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelOptionsMultipleAdsPageInfo(
    val title: String,
    @Json(name = "description1") val pageTitle: String,
    @Json(name = "description2") val deactivationTitle: String?,
    @Json(name = "description3") val activationTitle: String,
    @Json(name = "button_label") val buttonText: String,
    @Json(name = "confirm_message") val confirmationMessage: String,
)
