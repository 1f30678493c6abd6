/*
 * Holds one rubric's ad count, which Moshi maps from the rubric_id and ads_count keys.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelRubricResultsCount(
        @Json(name = "rubric_id") val rubricId: Int,
        @Json(name = "ads_count") val adsCount: Int
) {
    companion object
}
