/*
 * Listener that receives an AdItem when the model or an item changes.
 */
package app.model.callback

import app.classifieds.AdItem

interface ModelCallback {
    fun onModelUpdated(model: AdItem)
    fun onItemChanged(item: AdItem)
}
