/*
 * Fills a RecyclerView with one vendor's detail rows: title and disclaimer, policy and IAB links,
 * consent and legitimate-interest controls, storage duration text and device storage disclosures.
 * The init block builds the list once from the model's selected vendor. Each ListItem2 row maps to
 * a view type, and each view type maps to a view holder. Disclosures may come later: when device
 * storage is not complete, the adapter tells the action listener and calls saveVendorConsentAsync,
 * and refresh() appends the disclosure rows for the selected vendor when it is called. On rebind,
 * focus goes back to the row at model.cursorPosition.
 */
package consent.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.DeviceStorageDisclosures
import io.didomi.sdk.vendors.ctv.model.TVVendorLegalType
import java.util.Locale

class PurposesAdapter(
    private val model: VendorDetailViewModel,
    private val disclosuresModel: VendorDataStorageViewModel,
    private val focusListener: ViewClickListener,
    private val actionListener: KeyCallback?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order; populateVendorItems rebuilds the list and addDisclosures appends to
     * it, and adapter positions index straight into it.
     */
    private var items = mutableListOf<ListItem2>()

    /**
     * Appends a medium divider and the storage duration text; a null text still adds a row, with
     * empty text.
     */
    private fun addVendorDescription(vendor: Vendor) {
        // Add divider
        items.add(ListItem2.DividerItemMedium())
        // Add the vendor description
        val note = model.getStorageDurationText(vendor) ?: ""
        items.add(ListItem2.TextItemSmall(note))
    }

    /**
     * Either adds the disclosures now or starts the async save; on the async path no disclosure
     * rows and no bottom filler are added until refresh runs.
     */
    private fun bindVendor(vendor: Vendor) {
        if (model.isDeviceStorageComplete) {
            addDisclosures(vendor)
        } else {
            actionListener?.observeModelAction()

            model.saveVendorConsentAsync(vendor)
        }
    }

    /**
     * Ends with a BottomSpaceFillerItem on every path except when getDisclosures() returns null,
     * and only the path with disclosures calls notifyDataSetChanged.
     */
    private fun addDisclosures(vendor: Vendor) {
        if (!model.hasDeviceStorageDisclosures(vendor)) {
            // There are no disclosures, so we should not add this section
            items.add(ListItem2.BottomSpaceFillerItem())
            return
        }

        if (!vendor.usesStorageAccess()) {
            // Storage access purposes may have already added a divider
            items.add(ListItem2.DividerItemSmall())
        }
        val vendorName = vendor.name
        val deviceDisclosures = vendor.deviceStorageDisclosures as DeviceStorageDisclosures
        // The disclosures model must get the vendor before getDisclosures() is read.
        disclosuresModel.setVendor(vendorName, deviceDisclosures)
        disclosuresModel.getDisclosures()?.let { disclosures ->

            val sectionTitle = model.labels.deviceStorageLabel
                .uppercase(Locale.ENGLISH)
            items.add(ListItem2.SectionItem(sectionTitle))

            items.addAll(
                disclosures.map {
                    // One arrow row for each disclosure, in the order returned.
                    ListItem2.DisclosureArrowItem(it)
                }
            )
            items.add(ListItem2.BottomSpaceFillerItem())
            notifyDataSetChanged()
        }
    }

    /**
     * Clears the list and rebuilds it in a fixed order: title, optional policy and IAB rows, small
     * divider and settings section, optional consent switch, legint checkbox, legint and essential
     * arrow rows, storage text, then disclosures. It never notifies; its init caller runs before
     * any observer can exist.
     */
    private fun populateVendorItems(vendor: Vendor) {
        // Clear out any old elements
        items.clear()

        // Create title/description panel
        val description = HtmlSanitizer.sanitize(
            model.getVendorDisclaimer(vendor).fromHtml().toString()
        )

        items.add(
            ListItem2.TitleDescriptionItem(
                vendor.name,
                description
            )
        )

        // Add privacy policy
        if (vendor.privacyPolicyUrl.isNotBlank()) {
            // The callbacks use a safe call, so with a null actionListener the row still shows but
            // a click does nothing.
            items.add(
                ListItem2.TitleArrowItem(model.vendorPrivacyPolicyButtonTitle(vendor)) {
                    actionListener?.privacyAction()
                }
            )
        }
        if (vendor.isIABVendor) {
            items.add(ListItem2.TitleArrowItem(model.iabTransparencyButtonTitle()) {
                actionListener?.iabAction()
            })
        }

        // Section with thin divider
        items.add(ListItem2.DividerItemSmall())
        val sectionTitle = model.settingsTitle()
        items.add(ListItem2.SectionItem(sectionTitle))

        // Purpose toggles
        if (model.hasPurposes(vendor)) {
            // onBindViewHolder never reads these CheckboxItem values; the switch and checkbox
            // holders are bound only from the model and the listener.
            items.add(
                ListItem2.SwitchItem(
                    CheckboxItem(
                        false,
                        model.labels.dataProcessingConsent,
                        model.legalTypeText(TVVendorLegalType.CONSENT)
                    )
                )
            )
        }

        // Checkboxes
        if (model.hasLegIntPurposes(vendor)) {
            items.add(
                ListItem2.CheckboxItem(
                    CheckboxItem(
                        false,
                        model.labels.legIntLabel,
                        model.legalTypeText(TVVendorLegalType.LEGINT)
                    )
                )
            )
        }

        // Uses the same legIntLabel title as the checkbox but a different gate, so a vendor can
        // show both rows.
        if (model.canShowStorageInfo(vendor)) {
            items.add(ListItem2.TitleArrowItem(model.labels.legIntLabel) {
                actionListener?.legitimateInterestAction()
            })
        }

        if (model.hasEssentialPurposes(vendor)) {
            items.add(ListItem2.TitleArrowItem(model.labels.requiredDataProcessing) {
                actionListener?.essentialAction()
            })
        }

        // Storage section, if applicable
        if (vendor.usesStorageAccess()) {
            addVendorDescription(vendor)
        }

        // Device storage disclosures, if applicable
        bindVendor(vendor)
    }

    /**
     * Appends to the current list without clearing it, so each call where disclosures exist adds
     * another section.
     */
    fun refresh() {
        // Add the device storage disclosures of the selected vendor
        val vendor = model.selectedVendorLiveData.value
        if (vendor != null) addDisclosures(vendor)
    }

    /**
     * Runs after items is initialized, because it comes later in the class; with no selected
     * vendor the list stays empty. setHasStableIds must be called before any observer registers,
     * which RecyclerView enforces.
     */
    init {
        val vendor = model.selectedVendorLiveData.value
        if (vendor != null) populateVendorItems(vendor)
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Taken from the hash of the item's id; stable ids assume that these values differ across
     * rows.
     */
    override fun getItemId(position: Int): Long {
        return items[position].id.hashCode().toLong()
    }

    /**
     * Unmatched items map to 0, which onCreateViewHolder rejects with ClassCastException.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is ListItem2.TitleDescriptionItem -> TitleDescriptionViewHolder.VIEW_TYPE // -7
            is ListItem2.TitleArrowItem -> RightArrowViewHolder.VIEW_TYPE // -8
            is ListItem2.SectionItem -> -4
            is ListItem2.SwitchItem -> ToggleViewHolder.VIEW_TYPE // -11
            is ListItem2.CheckboxItem -> PurposeViewHolder2.VIEW_TYPE // -9
            is ListItem2.DividerItemSmall -> VendorHolder.ITEM_VIEW_TYPE // -10
            is ListItem2.DividerItemMedium -> PurposeViewHolder3.VIEW_TYPE // -14
            is ListItem2.TextItemSmall -> TextViewHolder2.ITEM_VIEW_TYPE // -15
            is ListItem2.DisclosureArrowItem -> DeviceStorageDisclosureViewHolder.VIEW_TYPE // -17
            is ListItem2.BottomSpaceFillerItem -> LayoutViewHolder.VIEW_TYPE // -12
            else -> 0
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    /**
     * Dispatches on the holder class and casts items[position] to the paired ListItem2, which
     * relies on each item type mapping to exactly one holder. Medium dividers, layout fillers and
     * VendorHolder get no binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TitleDescriptionViewHolder -> {
                val item = items[position] as ListItem2.TitleDescriptionItem
                holder.bind(item.title, item.description)
            }
            is RightArrowViewHolder -> {
                val item = items[position] as ListItem2.TitleArrowItem
                holder.bindRightArrowAction(item.title, item.callback)
                // Focus returns to model.cursorPosition when the row is rebound.
                if (position == model.cursorPosition) {
                    holder.rootView.requestFocus()
                }
            }
            is PurposesTitleViewHolder -> {
                val item = items[position] as ListItem2.SectionItem
                holder.setTitle(item.sectionTitle)
            }
            is ToggleViewHolder -> {
                holder.bind(model, actionListener)
                if (position == model.cursorPosition) {
                    holder.rootView.requestFocus()
                }
            }
            is PurposeViewHolder2 -> {
                holder.bind(model, actionListener)
                if (position == model.cursorPosition) {
                    holder.itemView.requestFocus()
                }
            }
            is TextViewHolder2 -> {
                val item = items[position] as ListItem2.TextItemSmall
                holder.bindText(item.text)
            }
            is DeviceStorageDisclosureViewHolder -> {
                val item = items[position] as ListItem2.DisclosureArrowItem
                // A disclosure without an identifier returns early, so that row is not bound and
                // is not given focus here.
                val id = item.disclosure.identifier.takeUnless { it == null } ?: return
                holder.bindDisclosure(id, item.disclosure, actionListener, disclosuresModel)
                if (position == model.cursorPosition) {
                    holder.rootView.requestFocus()
                }
            }
            is VendorHolder -> {
            }
        }
    }

    /**
     * Every view type that getItemViewType returns needs a branch here; section rows use the
     * literal -4. Holders that take focus also receive focusListener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DeviceStorageDisclosureViewHolder.VIEW_TYPE -> DeviceStorageDisclosureViewHolder.create(
                parent,
                focusListener
            )
            TextViewHolder2.ITEM_VIEW_TYPE -> TextViewHolder2.create(parent)
            PurposeViewHolder3.VIEW_TYPE -> PurposeViewHolder3.create(parent)
            LayoutViewHolder.VIEW_TYPE -> LayoutViewHolder.create(parent)
            ToggleViewHolder.VIEW_TYPE -> ToggleViewHolder.create(parent, focusListener)
            VendorHolder.ITEM_VIEW_TYPE -> VendorHolder.create(parent)
            PurposeViewHolder2.VIEW_TYPE -> PurposeViewHolder2.create(
                parent,
                focusListener
            )
            RightArrowViewHolder.VIEW_TYPE -> RightArrowViewHolder.create(
                parent,
                focusListener
            )
            TitleDescriptionViewHolder.VIEW_TYPE -> TitleDescriptionViewHolder.create(parent)
            -4 -> PurposesTitleViewHolder.create(parent)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

}
