/*
 * Holds up to seven optional ad format descriptions, read from and written to JSON by the adapter
 * alongside it, and passed between Android components as a Parcelable.
 */
package eu.fenrifen.core.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Four properties read from snake_case keys, and pave comes from classified_square; any format
 * whose key is missing stays null.
 */
@Parcelize
@JsonClass(generateAdapter = true)
class ModelAdServerFormatsHolder(
        val interstitial: ModelAdServerFormat?,
        @Json(name = "native_top")
        val nativeTop: ModelAdServerFormat?,
        @Json(name = "native_middle")
        val nativeMiddle: ModelAdServerFormat?,
        @Json(name = "native_others")
        val nativeOthers: ModelAdServerFormat?,
        val leaderboard: ModelAdServerFormat?,
        @Json(name = "classified_square")
        val pave: ModelAdServerFormat?,
        val parallax: ModelAdServerFormat?) : Parcelable
