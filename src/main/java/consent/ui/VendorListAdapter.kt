/*
 * Builds a flat list of typed items from VendorDetailViewModel and maps each item to a view type
 * and holder. The items are a top filler, a title, an optional description, a bulk toggle, one row
 * per sorted vendor, and a bottom filler. Indexes in items are adapter positions.
 * model.cursorPosition records the position to scroll to and focus: clicks set it, and binding
 * requests focus there when shouldFocus is true. reload rebuilds everything, while the notify and
 * update methods refresh only the affected rows.
 */
package consent.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.Vendor
import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * Adapter wired to [VendorDetailViewModel].
 */
class VendorListAdapter(private val model: VendorDetailViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: MutableList<ListItem2> = mutableListOf()
    /**
     * When true, binding the row at model.cursorPosition requests focus for it.
     */
    var shouldFocus = false
    var vendorListener: ResultCallback<Vendor>? = null
    private var recyclerView: RecyclerView? = null

    init {
        buildItems(model.sortedVendors)
        // Must run here, before any observer registers, because RecyclerView rejects changing
        // stable ids once observers exist.
        setHasStableIds(true)
    }

    private fun buildItems(vendors: List<Vendor>) {
        items.clear()
        items.add(ListItem2.TopSpaceFillerItem())
        items.add(ListItem2.TitleItem(model.ourPartnersTitle()))
        // A null purposesText becomes blank text, so no description item is added.
        val rawDescription = model.labels.purposesText?.toString() ?: ""
        val descriptionText = HtmlSanitizer.sanitize(rawDescription)
        if (descriptionText.isNotBlank()) {
            items.add(ListItem2.TextItem(descriptionText))
        }
        items.add(ListItem2.SectionItem(model.bulkActionSectionTitle()))
        val bulkItem = ListItem2.BulkItem(
            BulkItem(
                model.areAllConsentsEnabled(),
                model.bulkActionOnVendorsText(),
                model.purposesOff()
            )
        )
        items.add(bulkItem)
        items.add(ListItem2.SectionItem(model.settingsTitle()))
        items.addAll(vendors.map { ListItem2.VendorItem(it) })
        items.add(ListItem2.BottomSpaceFillerItem())

        // A cursor of 0 counts as unset and is moved to the bulk row. That is index 4 with a
        // description (filler, title, text, section, bulk) and index 3 without one.
        if (model.cursorPosition == 0) {
            val bulkIndex = items.indexOf(bulkItem)
            if (bulkIndex >= 0) {
                model.cursorPosition = bulkIndex
            }
        }
    }

    private fun scrollToPosition(index: Int) {
        recyclerView?.smoothScrollToPosition(index)
    }

    fun notifyVendorItemsChanged() {
        // Vendor items are contiguous, so the first index plus the count covers them all. first()
        // throws if there are no vendors.
        val vendorItemsStartIndex = items.filterIsInstance<ListItem2.VendorItem>().first().let { items.indexOf(it) }
        val vendorItemsCount = items.filterIsInstance<ListItem2.VendorItem>().size
        notifyItemRangeChanged(vendorItemsStartIndex, vendorItemsCount)
    }

    fun notifyVendorChanged(vendor: Vendor?) {
        // first() throws when no vendor id matches. The vendor is passed as the change payload.
        items.filterIsInstance<ListItem2.VendorItem>().first { it.id == vendor?.id }.let {
            val vendorItemIndex = items.indexOf(it)
            if (vendorItemIndex >= 0) {
                notifyItemChanged(vendorItemIndex, vendor)
            }
        }
    }

    override fun getItemCount() = items.size

    override fun getItemId(position: Int): Long {
        // The id comes from the item's id rather than its position, so a rebuilt list keeps ids
        // for unchanged items.
        return items[position].id.hashCode().toLong()
    }

    /**
     * These numbers must match the cases in onCreateViewHolder. An item mapped to 0 has no case
     * there and would throw.
     */
    override fun getItemViewType(position: Int): Int {
        // Each kind of list item has its own negative view type
        return when (items[position]) {
            is ListItem2.VendorItem -> -6
            is ListItem2.BulkItem -> -2
            is ListItem2.TextItem -> -5
            is ListItem2.TitleItem -> -3
            is ListItem2.SectionItem -> -4
            is ListItem2.BottomSpaceFillerItem -> -12
            is ListItem2.TopSpaceFillerItem -> -13
            else -> 0
        }
    }

    fun reload() {
        buildItems(model.sortedVendors)
        // The whole list is rebuilt, so every position is invalidated. The cursor is kept unless
        // it is 0.
        notifyDataSetChanged()
    }

    fun updateConsentSwitch(checked: Boolean) {
        val bulkItem = items.filterIsInstance<ListItem2.BulkItem>().first()
        // Notifies only on a real change, which avoids rebinding the bulk row for no reason.
        if (bulkItem.bulkItem.isChecked != checked) {
            bulkItem.bulkItem.isChecked = checked
            val index = items.indexOf(bulkItem)
            if (index >= 0) {
                notifyItemChanged(index)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        when (holder) {
            is VendorSwitchViewHolder -> {
                val vendorItem = items[index] as ListItem2.VendorItem
                val vendor = vendorItem.vendor
                // Any state other than ENABLED shows as unchecked.
                val checked = model.getVendorConsentState(vendor) == DidomiToggle.State.ENABLED
                holder.bindVendor(vendor, checked, vendorListener, model)
                if (index == model.cursorPosition && shouldFocus) {
                    holder.getRootView().requestFocus()
                }
            }
            is BulkActionViewHolder -> {
                val bulkItem = items[index] as ListItem2.BulkItem
                holder.bind(bulkItem.bulkItem, model, vendorListener)
                if (index == model.cursorPosition && shouldFocus) {
                    holder.rootView.requestFocus()
                }
            }
            is TextViewHolder -> {
                val item = items[index] as ListItem2.TextItem
                holder.bind(item.text)
            }
            is AppTitleViewHolder -> {
                val item = items[index] as ListItem2.TitleItem
                holder.setTitle(item.title)
            }
            is PurposesTitleViewHolder -> {
                val item = items[index] as ListItem2.SectionItem
                holder.setTitle(item.sectionTitle)
            }
        }
    }

    /**
     * Filler rows (-12, -13) have no branch in onBindViewHolder, so they are never bound with
     * data.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            -6 -> VendorSwitchViewHolder.create(parent, clickListener)
            -12 -> LayoutViewHolder.create(parent)
            -13 -> ItemViewHolder.create(parent)
            -3 -> AppTitleViewHolder.create(parent)
            -4 -> PurposesTitleViewHolder.create(parent)
            -5 -> TextViewHolder.create(parent)
            -2 -> BulkActionViewHolder.create(parent, clickListener)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    /**
     * This is initialized after init runs, but it is read only in onCreateViewHolder, which runs
     * after construction.
     */
    private val clickListener = object : ViewClickListener {
        override fun onClick(view: View, index: Int) {
            // The scroll waits 100 ms on the main thread, while the cursor is updated immediately.
            Handler(Looper.getMainLooper()).postDelayed(
                { scrollToPosition(index) },
                100
            )
            model.cursorPosition = index
        }
    }
}
