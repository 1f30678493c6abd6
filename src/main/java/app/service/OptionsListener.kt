/*
 * Called by requestEditOptions with the service, the parsed options and any error.
 */
package app.service

import eu.fenrifen.core.models.options.ModelOptionsMultipleAds

interface OptionsListener {
    fun onOptions(service: AccountService, options: ModelOptionsMultipleAds?, error: Error?)
}
