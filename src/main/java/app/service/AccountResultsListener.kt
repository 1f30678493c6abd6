/*
 * Called by requestSearchAll with the service, the parsed account results and any error.
 */
package app.service

import eu.fenrifen.features.account.models.ModelAccountResults

interface AccountResultsListener {
    fun onAccountResults(service: AccountService, results: ModelAccountResults?, error: Error?)
}
