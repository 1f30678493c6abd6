/*
 * Message events: an error with optional text, a listing update with ids and a loading flag, and a
 * typed message.
 */
package app.messages2

sealed class MessageEvent {
    class ErrorEvent(val message: String? = null) : MessageEvent()
    class ListingUpdate(val messageIds: List<Int>, val loadingListing: Boolean) : MessageEvent()
    class MessageTyped(val messageId: Int, private val type: String) : MessageEvent()
}
