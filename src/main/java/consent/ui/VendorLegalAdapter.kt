/*
 * Feeds a RecyclerView a fixed three-row page for one legal type of the selected vendor: a header,
 * a title with a description, and the legal text. Rows are modelled as ListItem values.
 * getItemViewType and onCreateViewHolder share a mapping of negative view types, and the casts in
 * onBindViewHolder depend on that mapping.
 */
package consent.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.vendors.ctv.model.TVVendorLegalType

class VendorLegalAdapter(
    private val model: VendorDetailViewModel,
    private val legalType: TVVendorLegalType
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: MutableList<ListItem> = ArrayList()

    init {
        rebuildItems()
        setHasStableIds(true)
    }

    /**
     * Replaces all rows in place without notifying the adapter, so any caller that rebuilds later
     * must notify the RecyclerView itself.
     */
    fun rebuildItems() {
        items.clear()
        items.add(ListItem.HeaderItem())
        // A missing vendor or vendor name gives an empty title.
        items.add(
            ListItem.TitleDescriptionItem(
                model.selectedVendorLiveData.value?.name.orEmpty(),
                model.legalTypeTitle(legalType)
            )
        )
        items.add(ListItem.TextItem(model.legalTypeText(legalType)))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return items[position].id.hashCode().toLong()
    }

    /**
     * These numbers must match the cases in onCreateViewHolder: -1 is the title, -2 the text and
     * -3 the header.
     */
    override fun getItemViewType(position: Int): Int {
        // ListItem type is used as viewType
        return when (items[position]) {
            is ListItem.TitleDescriptionItem -> -1
            is ListItem.TextItem -> -2
            is ListItem.HeaderItem -> -3
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // ButtonHolder rows need no binding. Each cast holds because the view type that chose the
        // holder came from the same item.
        when (holder) {
            is LegalDescriptionViewHolder -> {
                val i = items[position] as ListItem.TextItem
                holder.setLegalText(i.text)
            }
            is ReadMoreViewHolder -> {
                val i = items[position] as ListItem.TitleDescriptionItem
                holder.bind(i.title, i.description)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            -3 -> ButtonHolder.create(parent)
            -2 -> LegalDescriptionViewHolder.create(parent)
            -1 -> ReadMoreViewHolder.create(parent)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }
}
