package app.listeners2

import eu.fenrifen.core.models.ModelAccountWrapper

interface ContactClickListener {
    /**
     * position is nullable, so receivers must handle a click without a list position.
     */
    fun onContactClicked(contact: ModelAccountWrapper, position: Int?)
}
