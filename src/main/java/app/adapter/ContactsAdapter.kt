/*
 * Shows a fixed list of account wrappers as rows with at most one selected row at a time. The
 * selection is kept both as a position, which survives view recycling, and as the holder currently
 * showing it, which lets a click repaint the old row directly. Each bind repaints the background
 * from the stored position and repairs the stored holder. Each click then picks select, deselect
 * or switch from that holder and reports the outcome to the listener.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics.SelectionDrawables
import app.databinding.ItemContactBinding
import app.extensions.dpToPx
import app.util.weakRef
import app.listeners2.ContactClickListener
import eu.fenrifen.core.models.ModelAccountWrapper

class ContactsAdapter(
    private val contacts: List<ModelAccountWrapper>,
    listener: ContactClickListener
) : RecyclerView.Adapter<ContactViewHolder>() {

    /**
     * Kept through the weakRef delegate; every call uses ?., so a null listener just skips
     * notification.
     */
    private var listener: ContactClickListener? by weakRef()
    /**
     * Null whenever no bound holder shows the selected position, even though selectedPosition may
     * still be set.
     */
    private var selectedHolder: ContactViewHolder? = null
    private var selectedPosition: Int? = null

    init {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val contact = contacts[position]
        val isSelected = position == selectedPosition
        holder.itemView.background = ContextCompat.getDrawable(
            holder.itemView.context,
            if (isSelected) SelectionDrawables.selectedBackground else SelectionDrawables.unselectedBackground
        )
        // Holders are recycled, so this moves the reference to whichever holder now shows the
        // selected position. For example, if row 3 is selected and its holder is rebound to row
        // 20, the reference is cleared while selectedPosition stays 3.
        if (isSelected) selectedHolder = holder else if (selectedHolder == holder) selectedHolder = null

        // Shows the account's description, or null text when the wrapper has no account.
        holder.getNameView().text = (tv@{
            return@tv contact.account?.description
        }).invoke()

        holder.itemView.setOnClickListener {
            onContactClicked(contact, position, holder, it)
        }
    }

    /**
     * Branches on selectedHolder, not selectedPosition. A click on any row while the selected row
     * is scrolled off therefore counts as a fresh selection, and the old row repaints unselected
     * when it is next bound.
     */
    private fun onContactClicked(
        contact: ModelAccountWrapper,
        position: Int,
        holder: ContactViewHolder,
        it: View?
    ) {
        // if there is none selected holder
        // consider this as a selection
        // set selected
        if (selectedHolder == null) {
            listener?.onContactClicked(contact, position)
            holder.itemView?.background = ContextCompat.getDrawable(holder.itemView.context, SelectionDrawables.selectedBackground)
            // also set global selectedHolder = holder
            selectedHolder = holder
            selectedPosition = position
        }
        // else if it is current selected holder
        // consider this as a de-selection
        else if (selectedHolder == holder) {
            // A second click on the selected row deselects it and tells the listener with two
            // nulls.
            holder.itemView?.background = ContextCompat.getDrawable(holder.itemView.context, SelectionDrawables.unselectedBackground)
            // then set selectedHolder = null
            listener?.onContactClicked(null,null)
            selectedHolder = null
            selectedPosition = null
        }
        // so the other selected holder would be deselected
        // and this one will turn into selected

        else if (selectedHolder != null) {
            // The previous row is repainted unselected before the new one is marked, so only one
            // row looks selected.
            selectedHolder?.let {
                it.itemView.background =
                    ContextCompat.getDrawable(holder.itemView.context, SelectionDrawables.unselectedBackground)
            }
            listener?.onContactClicked(contact, position)
            holder.itemView?.background = ContextCompat.getDrawable(holder.itemView.context, SelectionDrawables.selectedBackground)
            selectedHolder = holder
            selectedPosition = position
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = ContactViewHolder(
        ItemContactBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ).apply {
        // Gives 16 dp side margins and 8 dp top and bottom margins, converted to pixels.
        val margin: Int = Integer.valueOf(parent.context.dpToPx(16f).toInt())
        val marginv: Int = Integer.valueOf(parent.context.dpToPx(8f).toInt())
        val layoutParams = itemView.layoutParams
        val params = if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else null
        // Margins are only applied when the inflated params support them; otherwise the row keeps
        // its layout.
        params?.setMargins(margin, marginv, margin, marginv)
    }

    override fun getItemCount() = contacts.size
}
