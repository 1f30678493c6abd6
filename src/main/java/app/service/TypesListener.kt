/*
 * Called by requestTypes with the service, the parsed ModelTypes and any error.
 */
package app.service

import eu.fenrifen.features.account.models.ModelTypes

interface TypesListener {

    fun onTypes(service: AccountService, types: ModelTypes?, error: Error?)
}
