/*
 * Feeds a RecyclerView from a list of typed rows and routes binding and clicks through a listener.
 * Each row kind maps to a view type number that InformationViewHolder.create turns into the
 * matching holder. The listener sits behind the weakRef delegate as a nullable property, so every
 * call uses a safe call and selection defaults to false when it is null. rows is a public var:
 * callers replace it, then call a notify method so the list redraws.
 */
package insertion.information

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.weakRef
import com.bumptech.glide.RequestManager
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelUserWrapper

class InsertionInformationAdapter constructor(
    var rows: List<Row>,
    listener: InsertionInformationAdapterListener,
    private val imageLoader: RequestManager) : RecyclerView.Adapter<InformationViewHolder>() {

    private var listener: InsertionInformationAdapterListener? by weakRef(listener)



    /**
     * Reports one insertion at the last address row, the newly appended one, e.g. address rows at
     * 2..4 give notifyItemInserted(4). With no address row it falls back to a full refresh.
     */
    fun notifyAddressInserted() {
        val index = rows.indexOfLast { row -> row is Row.AddressRow }
        if(index >= 0) {
            notifyItemInserted(index)
        }else{
            notifyDataSetChanged()
        }
    }

    /**
     * Refreshes count rows from the first address row, so it assumes address rows sit together;
     * for example, address rows at 2..4 give notifyItemRangeChanged(2, 3). With no address row, or
     * a range past the end, it refreshes everything.
     */
    fun notifyAddressRangeChanged(){
        val index = rows.indexOfFirst { row -> row is Row.AddressRow }
        if(index>=0){
            val count = rows.count { row -> row is Row.AddressRow}
            if(index + count in 0..rows.size){
                notifyItemRangeChanged(index, count)
            }else{
                notifyDataSetChanged()
            }
        }else{
            notifyDataSetChanged()
        }
    }

    /**
     * Same logic for contact rows; for example, a single contact at position 0 gives
     * notifyItemRangeChanged(0, 1).
     */
    fun notifyContactRangeChanged(){
        val index = rows.indexOfFirst { row -> row is Row.ContactRow }
        if(index>=0){
            val count = rows.count { row -> row is Row.ContactRow}
            if(index + count in 0..rows.size){
                notifyItemRangeChanged(index, count)
            }else{
                notifyDataSetChanged()
            }
        }else{
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return rows.size
    }

    /**
     * These numbers must stay in step with InformationViewHolder.create. The when covers every Row
     * subclass, so a new row kind will not compile until it is mapped.
     */
    override fun getItemViewType(position: Int): Int {
        return when(rows[position]){
            is Row.ContactRow -> 0
            is Row.AddressRow -> 1
            is Row.TextRow -> 2
            is Row.ButtonRow -> 3
        }
    }

    override fun onBindViewHolder(holder: InformationViewHolder, position: Int) {
        val item = rows[position]
        // Both the row type and the holder type are tested, so a mismatched pair binds nothing
        // instead of failing a cast.
        if(item is Row.TextRow && holder is InformationViewHolder.TitleViewHolder){
            holder.bindTitle(item.text)
        } else if (item is Row.AddressRow && holder is InformationViewHolder.AddressViewHolder){
            holder.bind(item.item, listener?.isAddressSelected(item.item) ?: false)
        } else if (item is Row.ContactRow && holder is InformationViewHolder.ContactViewHolder){
            holder.bind(item.item, listener?.isContactSelected(item.item) ?: false, imageLoader)
        } else if (item is Row.ButtonRow && holder is InformationViewHolder.ButtonViewHolder){
            holder.bindLabel(item.text)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InformationViewHolder {
        // The callback reads the holder's current adapterPosition through getOrNull. A click
        // during removal (NO_POSITION, -1) or after rows shrank is therefore ignored, and text
        // rows fall to the empty else.
        return InformationViewHolder.create(viewType, parent) { holder ->
            when(val item = rows.getOrNull(holder.adapterPosition)) {
                is Row.ButtonRow -> {
                    listener?.onButtonClicked(item.code)
                }
                is Row.AddressRow -> {
                    listener?.onAddressClicked(item.item)
                }
                is Row.ContactRow -> {
                    listener?.onContactClicked(item.item)
                }
                else -> {

                }
            }
        }
    }

    /**
     * ButtonRow carries a code that is handed back unchanged through onButtonClicked.
     */
    sealed class Row {
        class TextRow(val text: String) : Row()
        class ButtonRow(val text: String, val code: Int) : Row()
        class ContactRow(val item: ModelUserWrapper) : Row()
        class AddressRow(val item: ModelAddress) : Row()
    }
}
