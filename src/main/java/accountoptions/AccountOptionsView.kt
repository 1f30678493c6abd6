/*
 * Callbacks a screen implements to refresh, take an activation query and close.
 */
package accountoptions

import eu.fenrifen.features.account.models.ModelActivateOptionsQuery

interface AccountOptionsView {
    fun onRefresh()
    fun onOptionsActivated(model: ModelActivateOptionsQuery)
    fun onClose()
}
