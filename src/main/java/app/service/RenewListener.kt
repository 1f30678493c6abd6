/*
 * Called by requestRenew with the service, the parsed renew results and any error.
 */
package app.service

import eu.fenrifen.features.account.models.ModelRenewResults

interface RenewListener {

    fun onRenew(service: AccountService, results: ModelRenewResults?, error: Error?)
}
