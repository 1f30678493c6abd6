/*
 * Builds the rows of an address and contact list from the current session's selected account,
 * adding any addresses created in the view model's draft. Both getters return an empty list when
 * the session, selected account or account is missing. In that case the built list holds only the
 * two header rows and the add button.
 */
package app.ui3

import app.address.picker.AddressPickerViewModel
import app.core.ServiceLocator
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelUserWrapper
import insertion.information.InsertionInformationAdapter
import keyed.codes.CodeKey

class AddressListBuilder(private var viewModel: AddressPickerViewModel? = null) {

    fun getAddresses(): List<ModelAddress> {
        val usersession = ServiceLocator.authProvider.sessionRepository.currentSession
        return usersession?.selectedAccount?.account?.addresses ?: listOf()
    }

    fun getUserWrappers(): List<ModelUserWrapper> {
        val usersession = ServiceLocator.authProvider.sessionRepository.currentSession
        return (usersession?.selectedAccount?.account?.accountUsers) ?: return listOf()
    }

    fun buildItems(): List<InsertionInformationAdapter.Row> {
        val translationRepo = ServiceLocator.authProvider.translationRepository
        val addressTitle = translationRepo.getLabel(CodeKey.addressesTitleKey.key)
        val addNewTitle = translationRepo.getLabel(CodeKey.addButtonKey.key)
        val contactDetailsTitle = translationRepo.getLabel(CodeKey.contactsTitleKey.key)

        val rows = mutableListOf<InsertionInformationAdapter.Row>()
        rows.add(InsertionInformationAdapter.Row.TextRow(addressTitle))
        val addresses = getAddresses().toMutableList()
        // Draft addresses follow the account's own addresses, and a null view model or draft adds
        // nothing.
        addresses.addAll(viewModel?.draft?.createdAddresses ?: listOf())
        rows.addAll(addresses.map { InsertionInformationAdapter.Row.AddressRow(it) })
        // The button row sits between the address rows and the contact header, with 0 as its
        // second argument.
        rows.add(InsertionInformationAdapter.Row.ButtonRow(addNewTitle, 0))
        rows.add(InsertionInformationAdapter.Row.TextRow(contactDetailsTitle))
        rows.addAll(getUserWrappers().map { InsertionInformationAdapter.Row.ContactRow(it) })
        return rows
    }
}
