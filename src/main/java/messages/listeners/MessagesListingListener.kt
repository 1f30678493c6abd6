package messages.listeners

import eu.fenrifen.mbd.backend.models.MessageType
import eu.fenrifen.mbd.backend.models.ModelMessage
import messages.MessagesListingFragment

/**
 * What a folder listing reports to the screen hosting the folder tabs, and what it asks of it.
 */
interface MessagesListingListener {
    /** The listing's selection changed. */
    fun onSelectionChanged(fragment: MessagesListingFragment)
    /** The listing was cleared for a reload. */
    fun refresh(fragment: MessagesListingFragment)
    /** The opened message left the listing. */
    fun onLoadFailed(fragment: MessagesListingFragment)
    /** A first page is loading, for a fresh search. */
    fun onLoadStarted(fragment: MessagesListingFragment)
    /** Whether the folder is flagged for a reload. */
    fun isEnabledFor(type: MessageType): Boolean
    /** Whether the listing of this folder selects its first message once loaded. */
    fun isMessageTypeEnabled(type: String): Boolean
    /** Whether the listing of this folder selects its last opened message again. */
    fun isTrackingEnabled(type: String): Boolean
    fun onMessageSelected(message: ModelMessage, type: MessageType)
}
