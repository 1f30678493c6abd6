/*
 * Receives edit-address results and an error, both nullable, together with the service.
 */
package app.service

import eu.fenrifen.features.account.models.ModelEditAddressResults

fun interface EditAddressCallback {
    fun  onResult(accountService: AccountService, results: ModelEditAddressResults?, error: Error?)
}
