/*
 * Feeds a RecyclerView with rows built from a list of messages, optionally followed by one loading
 * row at the bottom. RecyclerView asks for the row count, then each row's view type, then creates
 * holders by type and binds them. Binding reads shared state from the selection controller
 * (checked rows) and from focusController (the single focused message). The listener is stored
 * through the weakRef delegate and handed to each message holder.
 */
package app.messages

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.account.databinding.ItemProgressBinding
import app.messages2.MessageViewHolder
import app.ui.binding2.MessageCellBinding
import ui.selection.SelectionController
import ui.selection.SelectionHistory
import app.util.weakRef
import eu.fenrifen.mbd.backend.models.ModelMessage
import messages.listeners.MessagesListingAdapterListener

class MessagesListingAdapter(
    messages: List<ModelMessage>,
    val selectionController: SelectionController<ModelMessage>,
    listener: MessagesListingAdapterListener?
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stored through the weakRef delegate, so the getter can return null; bind passes that
     * nullable value straight through.
     */
    private var listener: MessagesListingAdapterListener? by weakRef<MessagesListingAdapterListener>()

    var messages: List<ModelMessage> = messages
    var footerShown: Boolean = false

    init {
        this.listener = listener
    }

    /**
     * Only replaces the list; afterwards the count is 0, or 1 if the footer is shown.
     */
    fun clearMessages() {
        messages = emptyList()
    }

    override fun getItemCount(): Int {
        val count = messages.size
        // Runs on every count query, so the selection controller always tracks the current list
        // size, without firing its listener.
        selectionController.setThreshold(count, triggerListener = false)
        // Example: 10 messages with the footer shown gives 11 rows, and position 10 is the loader.
        return if (footerShown) count + 1 else count
    }

    override fun getItemViewType(position: Int): Int {
        if (footerShown && position == itemCount - 1) {
            return ITEM_TYPE_FOOTER_LOADER
        }
        // A position past the end of messages yields -2; onCreateViewHolder sends any non-message
        // type to the loading holder.
        return messages.getOrNull(position)?.let { ITEM_TYPE_MESSAGE } ?: -2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == ITEM_TYPE_MESSAGE) {
            // Only reached for message-type holders, whose positions are valid indexes into
            // messages.
            val message = messages[position]
            (holder as MessageViewHolder.MessageItemViewHolder).bind(
                message,
                selectionController.isSelected(message),
                focusController.selected == message,
                position,
                listener,
            )
        } else if (holder is MessageViewHolder.LoadingViewHolder) {
            holder.loadingIndicator.isIndeterminate = true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = if (viewType == ITEM_TYPE_MESSAGE) {
            val binding = MessageCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            MessageViewHolder.MessageItemViewHolder(binding)
        } else {
            val binding =ItemProgressBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            MessageViewHolder.LoadingViewHolder(binding)
        }
        return holder
    }

    /**
     * Tracks one focused message; bind compares each message to its selected value to mark the
     * focused row.
     */
    val focusController = SelectionHistory<ModelMessage>()

    companion object {
        // View types: a message row, and the loading row shown under the list while more load.
        const val ITEM_TYPE_MESSAGE = 0
        const val ITEM_TYPE_FOOTER_LOADER = 1
    }

}
