/*
 * View holders for the message list: a message cell and a loading row. bind sets the checkbox
 * image from the selection flag and highlights the row only when it is clicked and highlighting is
 * enabled. It bolds unread messages, fills the email, title and date texts, then attaches click
 * handlers that call the listener. Each handler captures the position and selection flag given to
 * bind, so every bind must pass the current values for that row.
 */
package app.messages2

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.MessageCellBinding
import com.mbdiffusion.machineryzone.R
import app.core.ServiceLocator
import app.account.databinding.ItemProgressBinding
import eu.fenrifen.mbd.backend.models.ModelMessage
import messages.listeners.MessageListener

sealed class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    class MessageItemViewHolder(itemBinding: MessageCellBinding) : MessageViewHolder(itemBinding.root) {

        /**
         * Read once when the holder is created; when false, isClicked never changes the
         * background, so rows stay white.
         */
        private val highlightEnabled: Boolean = ServiceLocator.services.settings.isTablet

        private val rootLayout: View = itemBinding.itemLayout
        private val checkbox: ImageView = itemBinding.checkbox
        private val emailText: TextView = itemBinding.emailText
        private val titleText: TextView = itemBinding.titleText
        private val dateText: TextView = itemBinding.dateText

        fun bind(modelMessage: ModelMessage, isSelected: Boolean, isClicked: Boolean, position: Int, listener: MessageListener?) {

            if (isSelected) {
                checkbox.setImageResource(R.drawable.ic_checkbox_selected)
            } else {
                checkbox.setImageResource(R.drawable.ic_checkbox_disabled)
            }
            // Grey needs both flags; for example isClicked true with isTablet false still gives
            // white.
            val backgroundColor = if(isClicked && highlightEnabled) R.color.grey_selected else R.color.white
            rootLayout.setBackgroundColor(ContextCompat.getColor(rootLayout.context, backgroundColor))

            // Both branches set the typeface because a recycled holder would otherwise keep the
            // previous message's style.
            if (modelMessage.isRead) {
                emailText.setTypeface(null, Typeface.NORMAL)
                titleText.setTypeface(null, Typeface.NORMAL)
            } else {
                emailText.setTypeface(null, Typeface.BOLD)
                titleText.setTypeface(null, Typeface.BOLD)
            }

            emailText.text = modelMessage.email
            titleText.text = modelMessage.classifiedTitle
            dateText.text = modelMessage.creationDate

            // Clearing both handlers stops a recycled row from calling back with a message bound
            // earlier.
            if (listener == null) {
                itemView.setOnClickListener(null)
                checkbox.setOnClickListener(null)
            } else {
                // clicks are ignored once the holder has moved to another position
                itemView.setOnClickListener {
                    // If the holder's current adapter position differs from the captured one, for
                    // example bound at 3 but now at 4, the tap is dropped until the next bind.
                    if (absoluteAdapterPosition == position) {
                        listener.selectMessage(modelMessage, position, true)
                    }
                }
                checkbox.setOnClickListener {
                    if (absoluteAdapterPosition == position) {
                        // Passes the selection flag captured at bind, so the listener receives the
                        // state from before the tap.
                        listener.onItemSelectionChanged(modelMessage, position, isSelected)
                    }
                }
            }
        }
    }

    /**
     * Row for the loading indicator; it exposes the bottom progress bar to callers.
     */
    class LoadingViewHolder(itemBinding: ItemProgressBinding) : MessageViewHolder(itemBinding.root) {
        val loadingIndicator: ProgressBar = itemBinding.bottomLoadingIndicator
    }
}
