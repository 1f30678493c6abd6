/*
 * A JSON model with a required page_info object. It also holds a nullable options_to_disable map
 * keyed by integer, an options list, remaining credits with their label, and xiti.
 */
package eu.fenrifen.core.models.options

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.xiti.ModelXiti

@JsonClass(generateAdapter = true)
class ModelOptionsMultipleAds(
    @Json(name = "page_info") val pageInfo: ModelOptionsMultipleAdsPageInfo,
    @Json(name = "options_to_disable") val optionsToDisable: Map<Int, ModelOptionToDisable>?,
    val options: List<ModelOption>?,
    @Json(name = "remaining_credits") val remainingCredits: Int?,
    @Json(name = "remaining_credits_label") val remainingCreditsLabel: String?,
    val xiti: ModelXiti?
)
