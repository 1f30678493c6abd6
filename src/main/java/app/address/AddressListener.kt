package app.address

import eu.fenrifen.core.models.ModelAddress

/**
 * Receives the address made on the create-address form.
 */
interface AddressListener {
    fun onAddressSelected(address: ModelAddress)
}
