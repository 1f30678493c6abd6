/*
 * Backs a RecyclerView of purpose-screen rows, each an EventMarker whose type selects one of six
 * view types and holder classes. Items stay in the mutable list passed in, and stable ids come
 * from each item's id. State updates change the matching item in place and call notifyItemChanged
 * with that item as payload, so DetailItemViewHolder rebinds only its toggle through bindToggle.
 * Every purpose or category update also rewrites the state of the first bulk-action row. setItems
 * replaces the ConsentMarker rows after the first row.
 */
package consent.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.view.mobile.DidomiToggle

class PurposeListAdapter2(
    private val items: MutableList<EventMarker>,
    private val callback: Listener
) : RecyclerView.Adapter<BaseViewHolder2>() {

    // Position of the first purpose item, or -1 if there is none
    private val purposeStartIndex: Int by lazy {
        // Computed once on first access, so setItems does not change it. Example: if the first
        // purpose sits at position 3, the row at position 5 binds with index 2.
        items.indexOfFirst { it.type == EventMarker.ItemType.Purpose }
    }

    val purposeCount: Int by lazy {
        // Counts every PurposeDisplayItem, whether it is a Category or a Purpose, once on first
        // access.
        items.filterIsInstance<PurposeDisplayItem>().size
    }

    init {
        // With stable ids, every item id in the list must be unique.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size
    override fun getItemId(position: Int): Long = items[position].id

    /**
     * Category and Purpose share one view type, so both are drawn by DetailItemViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position].type) {
            EventMarker.ItemType.Header -> TYPE_HEADER
            EventMarker.ItemType.CategoryHeader -> TYPE_REGULAR_CATEGORY_HEADER
            EventMarker.ItemType.BulkAction -> TYPE_BULK_ACTION
            EventMarker.ItemType.Category,
            EventMarker.ItemType.Purpose -> TYPE_PURPOSE_OR_CATEGORY
            EventMarker.ItemType.Footer -> TYPE_FOOTER
            EventMarker.ItemType.AdditionalDataProcessing -> TYPE_DATATEXT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder2 {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Any viewType outside the six constants throws.
        return when (viewType) {
            TYPE_HEADER -> TextItemViewHolder(layoutInflater.inflate(LayoutIds.purposeHeader, parent, false))
            TYPE_REGULAR_CATEGORY_HEADER -> DetailViewHolder(layoutInflater.inflate(LayoutIds.categoryHeader, parent, false))
            TYPE_BULK_ACTION -> EssentialItemViewHolder(layoutInflater.inflate(LayoutIds.linkAction, parent, false), callback)
            TYPE_PURPOSE_OR_CATEGORY -> DetailItemViewHolder(layoutInflater.inflate(LayoutIds.purposeItem, parent, false), callback)
            TYPE_DATATEXT -> LinkTextViewHolder(layoutInflater.inflate(LayoutIds.dataProcessing, parent, false))
            TYPE_FOOTER -> ButtonViewHolder(layoutInflater.inflate(LayoutIds.purposeFooter, parent, false), callback)
            else -> throw Throwable("Unknown viewType ($viewType)")
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder2, position: Int) {
        // Each branch casts the item to the class its holder expects, and a mismatch throws
        // ClassCastException.
        when (holder) {
            is TextItemViewHolder -> holder.bind(items[position] as PurposeDisplayHeader)
            is DetailViewHolder -> holder.bind(items[position] as PurposeDisplayCategoryHeader)
            is EssentialItemViewHolder -> holder.bind(items[position] as PurposeDisplayBulkAction)
            is DetailItemViewHolder -> holder.bind(items[position] as PurposeDisplayItem, position - purposeStartIndex)
            is LinkTextViewHolder -> holder.bind(items[position] as PurposeDisplayAdditionalDataProcessing)
            is ButtonViewHolder -> holder.bind(items[position] as PurposeDisplayFooter)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder2, position: Int, payloads: MutableList<Any>) {
        // With no payload, the super call falls back to the full two-argument bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // Only DetailItemViewHolder uses a payload, and it reads only the first one. Other holders
        // get a full bind.
        when (holder) {
            is DetailItemViewHolder -> holder.bindToggle(payloads.first() as PurposeDisplayItem)
            else -> super.onBindViewHolder(holder, position, payloads)
        }
    }

    fun setItems(list: List<EventMarker>) {
        // Rows are removed through the iterator because removing while iterating the list directly
        // would throw ConcurrentModificationException.
        val iter = items.iterator()
        while (iter.hasNext()) {
            if (iter.next() is ConsentMarker) {
                iter.remove()
            }
        }

        // The new rows go in after the first remaining row. If the list is empty after the
        // removal, index 1 throws IndexOutOfBoundsException.
        items.addAll(1, list)

        // Each ConsentMarker row is notified with itself as payload.
        for (item in items.filterIsInstance<ConsentMarker>()) {
            notifyItemChanged(items.indexOf(item), item)
        }
    }

    /**
     * Changes the first Category row whose dataId matches. If none matches, no row changes, but
     * the bulk-action state is still updated. The announce flag is stored on the item for its
     * holder.
     */
    fun updateCategoryState(purposeId: String, state: DidomiToggle.State, bulkActionState: DidomiToggle.State, announce: Boolean = false) {
        items.filterIsInstance<PurposeDisplayItem>()
            .firstOrNull { it.type == EventMarker.ItemType.Category && it.dataId == purposeId }?.let {
                val index = items.indexOf(it)
                it.state = state
                it.accessibilityAnnounceState = announce
                notifyItemChanged(index, it)
            }

        updateBulkActionState(bulkActionState)
    }

    /**
     * Works like updateCategoryState, but only for Purpose rows.
     */
    fun updatePurposeState(purposeId: String, state: DidomiToggle.State, bulkActionState: DidomiToggle.State, announce: Boolean = false) {
        items.filterIsInstance<PurposeDisplayItem>()
            .firstOrNull { it.type == EventMarker.ItemType.Purpose && it.dataId == purposeId }?.let {
                val index = items.indexOf(it)
                it.state = state
                it.accessibilityAnnounceState = announce
                notifyItemChanged(index, it)
            }

        updateBulkActionState(bulkActionState)
    }

    private fun updateBulkActionState(bulkState: DidomiToggle.State) {
        // Only the first bulk-action row is updated, and its new state is sent as a payload.
        items.filterIsInstance<PurposeDisplayBulkAction>().firstOrNull()?.let {
            val index = items.indexOf(it)
            it.state = bulkState
            notifyItemChanged(index, it)
        }
    }

    /**
     * This listener goes to EssentialItemViewHolder, DetailItemViewHolder and ButtonViewHolder
     * when they are created.
     */
    interface Listener {
        fun onToggleChanged(type: EventMarker.ItemType, dataId: String, state: DidomiToggle.State)
        fun onBulkToggleChanged(state: DidomiToggle.State)
        fun onBulkActionClicked()
        fun onDetailsClicked(type: EventMarker.ItemType, dataId: String)
        fun onLinkClicked(purpose: Purpose2)
    }

    private companion object {
        /**
         * These are the values getItemViewType returns and onCreateViewHolder matches.
         */
        const val TYPE_HEADER = 0
        const val TYPE_REGULAR_CATEGORY_HEADER = 1
        const val TYPE_BULK_ACTION = 2
        const val TYPE_PURPOSE_OR_CATEGORY = 3
        const val TYPE_DATATEXT = 4
        const val TYPE_FOOTER = 5
    }
}
