/*
 * Latitude and longitude pair that Moshi reads and writes through a generated adapter.
 */
package app.classified.category

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Coordinates(
    val latitude: Double,
    val longitude: Double,
)
