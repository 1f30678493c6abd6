package app.classified.category

/**
 * Plain holder with no range check on either value.
 */
class Coordinates(
    val latitude: Double,
    val longitude: Double,
)
