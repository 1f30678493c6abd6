/*
 * Carries the classified options list, stored under the JSON key classified_options.
 */
package eu.fenrifen.features.account.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelDeactivateOptionsQuery(

    @Json(name = "classified_options") val classifiedOptions: List<Map<Int, Int>>,
)
