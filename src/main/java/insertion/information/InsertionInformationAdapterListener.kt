/*
 * Callbacks the adapter uses for row clicks and to ask whether an address or contact row is drawn
 * selected.
 */
package insertion.information

import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelUserWrapper

interface InsertionInformationAdapterListener {
    fun onContactClicked(item: ModelUserWrapper)
    fun onButtonClicked(code: Int)
    fun onAddressClicked(item: ModelAddress)
    fun isAddressSelected(item: ModelAddress): Boolean
    fun isContactSelected(item: ModelUserWrapper): Boolean
}
