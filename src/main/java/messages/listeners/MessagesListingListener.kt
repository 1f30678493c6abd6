package messages.listeners

import eu.fenrifen.mbd.backend.models.MessageType
import eu.fenrifen.mbd.backend.models.ModelMessage
import messages.MessagesListingFragment

/**
 * What a folder listing reports to the screen hosting the folder tabs, and what it asks of it.
 */
interface MessagesListingListener {
    fun onListingUpdated(fragment: MessagesListingFragment)
    fun onListingRefreshed(fragment: MessagesListingFragment)
    fun onListingClosed(fragment: MessagesListingFragment)
    fun onListingEmpty(fragment: MessagesListingFragment)
    fun isFolderEnabled(type: MessageType): Boolean
    fun isFirstTabActive(type: String): Boolean
    fun shouldShowType(type: String): Boolean
    fun onMessageOpened(message: ModelMessage, type: MessageType)
}
