/*
 * Called by requestAd with the service, one ad's parsed details and any error.
 */
package app.service

import eu.fenrifen.core.models.classified.ModelMyClassifiedDetails

interface AdDetailsListener {

    fun onAdDetails(service: AccountService, myAd: ModelMyClassifiedDetails?, error: Error?)
}
