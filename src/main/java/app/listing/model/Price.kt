/*
 * A price is either plain, with an optional icon, or a flash offer that must have an icon and an
 * old price.
 */
package app.listing.model

import java.util.Date

sealed class Price {
    data class Default(
        val value: String,
        val icon: Int?
    ) : Price()

    data class Flash(
        val value: String,
        val icon: Int,
        val oldPrice: String,
        val endDate: Date?
    ) : Price()
}
