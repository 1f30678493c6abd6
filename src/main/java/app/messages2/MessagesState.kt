/*
 * States for the message list: no messages, failure with a private error, loaded results, or
 * loaded message filters. Loaded can produce a copy of its results with a different message list.
 */
package app.messages2

import eu.fenrifen.mbd.backend.models.ModelMessage
import eu.fenrifen.mbd.backend.models.ModelMessagesFilter
import eu.fenrifen.mbd.backend.models.ModelMessagesResults

sealed class MessagesState {
    object NoMessages : MessagesState()

    class Failure(private val error: Error?) : MessagesState()

    class Loaded(val results: ModelMessagesResults) : MessagesState() {
        /**
         * Returns a new Loaded and leaves this one unchanged; every other results field is copied
         * as is, and newSize is stored as given, never checked against messages.size.
         */
        fun copyWithMessages(messages: List<ModelMessage>, newSize: Int): Loaded {
            return Loaded(ModelMessagesResults(
                results.offset,
                results.limit,
                results.current_status,
                messages,
                newSize,
                results.nbMainUnread,
                results.xitiParams,
                results.sorts,
                results.filters,
                results.adParams,
                results.stickyMultiSelect
            ))
        }
    }

    class FiltersLoaded(val filters: List<ModelMessagesFilter>?) : MessagesState()

}
