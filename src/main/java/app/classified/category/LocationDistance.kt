package app.classified.category

import com.squareup.moshi.JsonClass

/**
 * A search around a place: its coordinates and the distance around them (in km).
 */
@JsonClass(generateAdapter = true)
class LocationDistance(
    val coordinates: Coordinates,
    val distance: Int,
    /** The place's name as shown to the user; none when searching around the device's position. */
    val label: String? = null,
)
