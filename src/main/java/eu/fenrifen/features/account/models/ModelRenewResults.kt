/*
 * Holds a renewal progress reply: counts, a paging offset, a status index, a done flag and
 * messages, with every field nullable. When done is absent from the JSON, the adapter falls back
 * to the default of false.
 */
package eu.fenrifen.features.account.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelRenewResults (
        @Json(name = "count_classified")
        val countClassified: Int?,
        @Json(name = "next_offset")
        val nextOffset: Int?,
        @Json(name = "status_index")
        val statusIndex: Int?,
        @Json(name = "done")
        val done: Boolean? = false,
        @Json(name = "classified_free")
        val classifiedFree: Int?,
        @Json(name = "classified_not_free")
        val classifiedNotFree: Int?,
        @Json(name = "messages")
        val messages: List<String>?
)
