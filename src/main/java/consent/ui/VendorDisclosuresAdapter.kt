package consent.ui

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The vendor's device storage disclosures, one row each (identifier, then domain and age); a tapped row is
 * selected in the model and the listener opens the disclosure dialog.
 */
class VendorDisclosuresAdapter(
    private val model: VendorDataStorageViewModel,
    private val listener: Listener
) : RecyclerView.Adapter<VendorDisclosuresAdapter.Holder>() {

    interface Listener {
        fun openVendorList()
    }

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private val disclosures = model.getDisclosures().orEmpty()

    override fun getItemCount(): Int = disclosures.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            isClickable = true
            isFocusable = true
        })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val disclosure = disclosures[position]
        holder.textView.text = listOfNotNull(model.getIdentifier(disclosure), model.formatDisclosureDetails(disclosure))
            .filter { it.isNotEmpty() }
            .joinToString("\n")
        holder.textView.setOnClickListener {
            model.selectIndex(holder.bindingAdapterPosition)
            listener.openVendorList()
        }
    }
}
