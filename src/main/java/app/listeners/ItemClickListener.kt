/*
 * Callback invoked when a list item holding a DealerState is clicked.
 */
package app.listeners

import app.classifieds.DealerState

interface ItemClickListener {

    fun onItemClick(item: DealerState)
}
