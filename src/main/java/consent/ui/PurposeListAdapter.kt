/*
 * Shows the purposes preferences screen as one RecyclerView list of typed rows. populateItems
 * flattens the view model's labels, a bulk toggle, the sorted purposes and optional additional
 * data processing rows into items. getItemViewType maps each row class to a negative code,
 * onCreateViewHolder turns that code back into a holder, and onBindViewHolder feeds the row, the
 * view model and the listeners to it. The view model's purposePosition is shared state: clicks set
 * it, and binding uses it with focusPending to move focus. reload rebuilds the rows and redraws
 * them all.
 */
package consent.ui

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.Purpose

class PurposeListAdapter(private val model: PurposesPreferencesViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Passed to purpose and bulk holders at bind time, so a listener set later reaches only rows
     * bound after that.
     */
    private var purposeListener: ResultCallback<Purpose>? = null
    /**
     * Handed only to additional data processing rows.
     */
    private var legIntListener: ResultCallback<Purpose2>? = null

    /**
     * Set in onAttachedToRecyclerView; while it is null, the delayed scroll after a click does
     * nothing.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * While true, a bound row sitting at model.purposePosition requests focus.
     */
    private var focusPending = false

    private var items: MutableList<ListItem2> = mutableListOf()

    init {
        populateItems(model.getSortedPurposes())
        // RecyclerView allows this only before an observer is registered, which holds in init; ids
        // come from getItemId.
        setHasStableIds(true)
    }

    private fun populateItems(purposes: List<Purpose>) {
        // Clearing first makes each call, from init or reload, rebuild the list rather than append
        // to it.
        items.clear()

        items.add(ListItem2.TopSpaceFillerItem())

        // Title
        items.add(ListItem2.TitleItem(model.viewAllPurposesLabel))

        // Description label
        val description = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // fromHtml parses the markup and toString drops the styling, leaving plain text to
            // sanitize; API 24 and later use the flag overload.
            HtmlSanitizer.sanitize(Html.fromHtml(model.getPreferencesMessage(), Html.FROM_HTML_MODE_LEGACY).toString())
        } else {
            @Suppress("DEPRECATION")
            HtmlSanitizer.sanitize(Html.fromHtml(model.getPreferencesMessage()).toString())
        }
        // A blank message adds no row, so every later row moves up one position.
        if (description.isNotBlank()) {
            items.add(ListItem2.TextItem(description))
        }

        // Purposes label
        items.add(ListItem2.SectionItem(model.bulkActionSectionTitle))

        // Bulk action holder
        val bulkItemListItem = ListItem2.BulkItem(
            BulkItem(
                model.areAllNonEssentialPurposesEnabled(),
                model.bulkActionOnPurposesText,
                model.purposesOffLabel
            )
        )
        // The same object is kept in bulkItemListItem so its index can be looked up at the end.
        items.add(bulkItemListItem)

        // Purpose list label
        items.add(ListItem2.SectionItem(model.sectionTitleOnPurposesLabel))

        // Populate list of purpose items
        items.addAll(purposes.map { ListItem2.PurposeItem(it) })

        if (model.hasAdditionalDataProcessing()) {
            items.add(ListItem2.DividerItemMedium())
            items.add(ListItem2.TextItemSmall(model.listOfAdditionalDataProcessingLabel))
            items.add(ListItem2.SectionItem(model.additionalDataProcessingLabel))
            // An id with no entry in the mapping yields null and is left out by mapNotNull. The
            // other rows, the bottom filler and the purposePosition default are still added.
            val mapping = model.additionalDataProcessingMap


            // A data processing without a title gets no row
            items.addAll(
                model.visibleAdditionalDataProcessings
                    .mapNotNull { id ->
                        mapping[id]?.let { ListItem2.AdditionalArrowItem(it, id) }
                    }
            )
        }
        // The bottom filler is always the last row, with or without the additional rows.
        items.add(ListItem2.BottomSpaceFillerItem())

        // Only a position still at 0 is reset to the bulk row: top filler 0, title 1, description
        // 2, section 3 puts it at 4, or at 3 when the description is blank. A non-zero position is
        // kept across reload.
        if (model.purposePosition == 0) {
            val bulkItemPosition = items.indexOf(bulkItemListItem)
            if (bulkItemPosition >= 0) {
                model.purposePosition = bulkItemPosition
            }
        }
    }

    fun notifyPurposeRangeChanged() {
        val purposes = items.filterIsInstance(ListItem2.PurposeItem::class.java)

        val size = purposes.size
        // The range assumes purpose rows are contiguous, as populateItems adds them; first()
        // throws when there are no purpose rows.
        val start = items.indexOf(items.filterIsInstance(ListItem2.PurposeItem::class.java).first())

        notifyItemRangeChanged(start, size)
    }

    fun notifyPurposeChanged(purpose: Purpose?) {
        val purposeItems = items.filterIsInstance(ListItem2.PurposeItem::class.java)
        // first throws NoSuchElementException when no purpose row has purpose?.id.
        val item = purposeItems.first { it.id == purpose?.id }
        val index = items.indexOf(item)
        if (index >= 0) {
            // The purpose goes as a payload, but with no payload-taking bind override RecyclerView
            // runs the full onBindViewHolder.
            notifyItemChanged(index, purpose)
        }
    }

    /**
     * Shared by toggle, bulk and additional rows: it stores the clicked position for later focus
     * and scrolls to it after 100 ms on the main thread.
     */
    private val itemClickListener = object : ViewClickListener {
        override fun onClick(view: View, position: Int) {
            Handler(Looper.getMainLooper()).postDelayed({
                recyclerView?.smoothScrollToPosition(position)
            }, 100)
            model.purposePosition = position
        }
    }

    fun setLegIntListener(listener: ResultCallback<Purpose2>?) {
        legIntListener = listener
    }

    fun setPurposeListener(listener: ResultCallback<Purpose>?) {
        purposeListener = listener
    }

    fun setFocusPending(focusPending: Boolean) {
        this.focusPending = focusPending
    }

    fun setConsentToggle(isConsentGiven: Boolean) {
        // Takes the first bulk row, which populateItems always adds; the row is redrawn only when
        // its checked state actually changes.
        val bulkItem: ListItem2.BulkItem = items.filterIsInstance(ListItem2.BulkItem::class.java).first()

        if (bulkItem.bulkItem.isChecked != isConsentGiven) {
            bulkItem.bulkItem.isChecked = isConsentGiven
            val index = items.indexOf(bulkItem)
            if (index >= 0) {
                notifyItemChanged(index)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        // A row keeps its id across reload as long as its own id is unchanged.
        return items[position].id.hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // These codes must match the cases in onCreateViewHolder; a code missing there throws when
        // the holder is created.
        return when (items[position]) {
            is ListItem2.PurposeItem -> -1
            is ListItem2.BulkItem -> -2
            is ListItem2.TextItem -> -5
            is ListItem2.TextItemSmall -> -15
            is ListItem2.TitleItem -> -3
            is ListItem2.SectionItem -> -4
            is ListItem2.DividerItemMedium -> -14
            is ListItem2.AdditionalArrowItem -> -16
            is ListItem2.BottomSpaceFillerItem -> -12
            is ListItem2.TopSpaceFillerItem -> -13
            // populateItems adds no other kind of row.
            else -> throw ClassCastException("Unknown item ${items[position]}")
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            -1 -> PurposeToggleHolder.create(parent, itemClickListener)
            -2 -> BulkActionViewHolder.create(parent, itemClickListener)
            -3 -> AppTitleViewHolder.create(parent)
            -4 -> PurposesTitleViewHolder.create(parent)
            -5 -> TextViewHolder.create(parent)
            -12 -> LayoutViewHolder.create(parent)
            -13 -> ItemViewHolder.create(parent)
            -14 -> PurposeViewHolder3.create(parent)
            -15 -> TextViewHolder2.create(parent)
            -16 -> FocusableRowHolder.create(parent, itemClickListener)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders created for codes -12, -13 and -14 match no branch and keep their inflated
        // layout as is.
        when (holder) {
            is PurposeToggleHolder -> {
                // The cast holds because this holder is only created for code -1, which only
                // PurposeItem rows return.
                val purpose = (items[position] as ListItem2.PurposeItem).purpose
                val isConsentGiven = model.isPurposeEnabled(purpose)
                holder.bind(purpose, isConsentGiven, purposeListener, model)

                // Focus
                if (position == model.purposePosition && focusPending) {
                    holder.rootView.requestFocus()
                }
            }
            is BulkActionViewHolder -> {
                val bulkItem = (items[position] as ListItem2.BulkItem).bulkItem
                holder.bind(bulkItem, model, purposeListener)

                // Focus
                if (position == model.purposePosition && focusPending) {
                    holder.rootView.requestFocus()
                }
            }
            is TextViewHolder -> {
                val text = (items[position] as ListItem2.TextItem).text
                holder.bind(text)
            }
            is TextViewHolder2 -> {
                val text = (items[position] as ListItem2.TextItemSmall).text
                holder.bindText(text)
            }
            is FocusableRowHolder -> {
                val item = (items[position] as ListItem2.AdditionalArrowItem)
                holder.bind(item.title, model, item.dataProcessing, legIntListener)

                if (position == model.purposePosition && focusPending) {
                    holder.rootView.requestFocus()
                }
            }
            is AppTitleViewHolder -> {
                val text = (items[position] as ListItem2.TitleItem).title
                holder.setTitle(text)
            }
            is PurposesTitleViewHolder -> {
                val text = (items[position] as ListItem2.SectionItem).sectionTitle
                holder.setTitle(text)
            }
        }
    }

    fun reload() {
        populateItems(model.getSortedPurposes())
        // Every row is redrawn because rebuilding can change the row count and order.
        notifyDataSetChanged()
    }
}
