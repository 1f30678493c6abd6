/*
 * Receives a nullable filter list and a nullable error together with the calling service.
 */
package app.service

import eu.fenrifen.core.models.ModelFilter

fun interface FilterCallback {
    fun  onFilters(accountService: AccountService, filter: List<ModelFilter>?, error: Error?)
}
