package app.map

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the map screen shows: a point, its address and whether a pin marks it.
 */
@Parcelize
class MapUIModel(
    val latitude: Double?,
    val longitude: Double?,
    val addressDescription: String?,
    val showPin: Boolean?
) : Parcelable
