/*
 * Holds an address with contact and location details, read from JSON through Moshi and passed
 * between Android components as a Parcelable. equals and hashCode are overridden together: two
 * addresses that both have ids compare by id alone, and two without ids compare by content.
 */
package eu.fenrifen.core.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Simple holder for an address
 */
@Parcelize
@JsonClass(generateAdapter = true)
@Suppress("EqualsOrHashCode")
class ModelAddress(
        val id: Int?,
        val street: String?,
        @Json(name = "zip_code")
        val zipCode: String?,
        @Json(name = "town")
        val city: String?,
        val state: String?,
        val country: String?,
        @Json(name = "country_code")
        val countryCode: String?,
        val company: String?,
        val street2: String?,
        val latitude: Double?,
        val longitude: Double?,
        @Json(name = "logo_filename")
        val logo: ImageDescriptor?,
        @Json(name = "photo_filename")
        val photo: ImageDescriptor?,
        @Json(name = "show_picto")
        val showPicto: Boolean?,
        val description: String?,
        @Json(name = "short_description")
        val shortDescription: String?,
        @Json(name = "siret")
        val siretNumber: String?) : Parcelable {

    /**
     * Ids decide first. If both are present, the addresses are equal only when the ids match. If
     * exactly one is present, they are unequal, so an address with id 5 never equals an id-less
     * copy of itself.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ModelAddress) {
            return when {
                id != null && other.id != null -> id == other.id
                id != null && other.id == null -> false
                other.id != null && id == null -> false
                else -> {
                    // With neither id set, every field except id and description must match, so
                    // description never affects equality.
                    street == other.street &&
                            zipCode == other.zipCode &&
                            city == other.city &&
                            state == other.state &&
                            country == other.country &&
                            countryCode == other.countryCode &&
                            company == other.company &&
                            street2 == other.street2 &&
                            latitude == other.latitude &&
                            longitude == other.longitude &&
                            logo == other.logo &&
                            photo == other.photo &&
                            showPicto == other.showPicto &&
                            shortDescription == other.shortDescription &&
                            siretNumber == other.siretNumber
                }
            }
        }
        // Anything that is not a ModelAddress, null included, is unequal.
        return false
    }

    override fun hashCode(): Int {
        // Nulls are dropped before joining with ", ", so an address with only street "1 Rue" and
        // city "Lyon" hashes the string "1 Rue, Lyon". When an id is present only the id is hashed,
        // and description is never part of the hash.
        if (id != null) return id.hashCode()
        // Equal id-less addresses join to the same string and so share a hash. A street "A" with
        // no city and a city "A" with no street both join to "A" as well; equals then tells them
        // apart.
        return listOfNotNull(street,
                zipCode,
                city,
                state,
                country,
                countryCode,
                company,
                street2,
                latitude,
                longitude,
                logo,
                photo,
                showPicto,
                shortDescription,
                siretNumber
                            ).joinToString().hashCode()
    }
}
