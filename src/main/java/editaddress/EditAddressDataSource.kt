/*
 * Builds the row list for the address-editing screen from the current session's selected account.
 * Addresses and contacts are each read through a chain of nullable session links and fall back to
 * an empty list, so with no session the list holds only the two heading rows.
 */
package editaddress

import app.catalog.LabelProvider
import keyed.codes.CodeKey
import app.core.ServiceLocator
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelUserWrapper
import insertion.information.InsertionInformationAdapter

class EditAddressDataSource(viewModel: EditAddressViewModel? = null) {

    private val viewModel = viewModel

    fun getAddresses(): List<ModelAddress> {
        return ServiceLocator.repos.sessions.currentSession?.selectedAccount?.account?.addresses ?: emptyList()
    }
    fun getContacts(): List<ModelUserWrapper> {
        return ServiceLocator.repos.sessions.currentSession?.selectedAccount?.account?.accountUsers ?: emptyList()
    }

    fun getListItems(): List<InsertionInformationAdapter.Row> {
        val advertisementDetails = LabelProvider.getLabel(CodeKey.AdvertisementDetails.key)
        val contact = LabelProvider.getLabel(CodeKey.Contact.key)
        val addresses = LabelProvider.getLabel(CodeKey.Addresses.key)

        // Order is fixed: details heading, one AddressRow per address, contact heading, then one
        // ContactRow per account user; two addresses and one user give five rows.
        val items = mutableListOf<InsertionInformationAdapter.Row>(InsertionInformationAdapter.Row.TextRow(advertisementDetails))

            getAddresses().let{ list ->
                items.addAll(list.map { InsertionInformationAdapter.Row.AddressRow(it) })
            }
        items.add(InsertionInformationAdapter.Row.TextRow(contact))

            getContacts().let{ list ->
                items.addAll(list.map { InsertionInformationAdapter.Row.ContactRow(it) })
            }

        return items
    }

}
