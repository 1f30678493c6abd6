/*
 * Shows a submitted list of CreditOptionItem as RadioButton rows and forwards taps to one optional
 * listener. A tapped button checks itself, yet other rows' marks change only when a list with new
 * isSelected values is submitted.
 */
package ui.credits

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.mbdiffusion.machineryzone.R

/**
 * The credit packs as radio rows; a tap on a row is reported to the listener.
 */
class CreditOptionsAdapter : ListAdapter<CreditOptionItem, CreditOptionsAdapter.ViewHolder>(DiffCallback) {

    interface Listener {
        fun onItemClick(item: CreditOptionItem)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.credit_option_item, parent, false) as RadioButton)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.radio.text = item.label
        holder.radio.isChecked = item.isSelected
        // The item is captured at bind time; a changed item is rebound by the diff, so the click
        // reports current data.
        holder.radio.setOnClickListener { listener?.onItemClick(item) }
    }

    class ViewHolder(val radio: RadioButton) : RecyclerView.ViewHolder(radio)

    private object DiffCallback : DiffUtil.ItemCallback<CreditOptionItem>() {
        /**
         * Rows match by pack id and redraw when any field differs, so a moved selection rebinds
         * only the two rows whose mark changed.
         */
        override fun areItemsTheSame(oldItem: CreditOptionItem, newItem: CreditOptionItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: CreditOptionItem, newItem: CreditOptionItem) = oldItem == newItem
    }
}
