/*
 * Holds an exhibition's start and end as optional raw strings, which Moshi can read from JSON and
 * Android can pass between components as a Parcelable.
 */
package eu.fenrifen.core.models.classified

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
class ModelAuctionExhibition(
    val start: String?,
    val end: String?
) : Parcelable
