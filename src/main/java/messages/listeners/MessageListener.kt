package messages.listeners

import eu.fenrifen.mbd.backend.models.ModelMessage

/**
 * Taps on a message row: the row itself opens the message, its checkbox toggles the selection.
 */
interface MessageListener {
    fun selectMessage(item: ModelMessage, position: Int, showMessage: Boolean)
    fun onItemSelectionChanged(item: ModelMessage, position: Int, isSelected: Boolean)
}

/** What the listing adapter hands to its rows. */
typealias MessagesListingAdapterListener = MessageListener
