/*
 * Callbacks from ad list rows: a selection change with its position, and a plain click.
 */
package account.adlisting

import eu.fenrifen.core.models.classified.ModelMyClassified

interface AccountAdListingAdapterListener {
    fun onItemSelectionChanged(item: ModelMyClassified, position: Int, isSelected: Boolean)
    fun onItemClicked(item: ModelMyClassified)
}
