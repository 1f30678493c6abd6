package app.listeners2

import eu.fenrifen.core.models.ModelAccountWrapper

interface ContactClickListener {
    /**
     * contact and position are null when the selected contact is clicked again (deselection).
     */
    fun onContactClicked(contact: ModelAccountWrapper?, position: Int?)
}
