package address2

import address.CountryViewModel
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelCountry

/**
 * Only country.name and country.code are copied from the country. The other ModelAddress
 * positions not filled from the arguments are passed as null.
 */
class AddressFactory(private var viewModel: CountryViewModel? = null) {

    fun createAddress(country: ModelCountry, street: String, street2: String?, zipCode: String?, city: String): ModelAddress {

        val address = ModelAddress(
            null,
            street,
            zipCode,
            city,
            null,
            country.name,
            country.code,
            null,
            street2,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null
        )

        return address
    }

}
