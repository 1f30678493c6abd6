/*
 * Models each kind of row a consent list can show as a sealed hierarchy, so code handling rows can
 * branch over every case exhaustively. Every row exposes an id, which by default is a random UUID
 * made once per instance. Purpose, vendor and additional-processing rows reuse their model's id
 * instead, so the same entity keeps the same id when rows are rebuilt. Equality comes only from
 * constructor properties, not from the base UUID.
 */
package consent.ui

import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.DeviceStorageDisclosure
import java.util.UUID

sealed class ListItem2 constructor() {
    /**
     * Generated at construction, so two equal rows such as TitleItem("A") and TitleItem("A") still
     * report different ids.
     */
    private val uuid: String = UUID.randomUUID().toString()
    open val id: String
        get() = uuid

    companion object

    data class PurposeItem(val purpose: Purpose) : ListItem2() {
        private val purposeId: String = purpose.id
        override val id: String
            get() = purposeId
    }

    data class VendorItem(val vendor: Vendor) : ListItem2() {
        private val vendorId: String = vendor.id
        override val id: String
            get() = vendorId
    }

    data class BulkItem(val bulkItem: consent.ui.BulkItem) : ListItem2()
    data class SectionItem(val sectionTitle: String) : ListItem2()
    data class TitleItem(val title: String) : ListItem2()
    data class TextItem(val text: String) : ListItem2()
    data class TitleArrowItem(val title: String, val callback: () -> Unit) : ListItem2()
    data class TitleDescriptionItem(val title: String, val description: String) : ListItem2()
    data class CheckboxItem(val checkboxItem: consent.ui.CheckboxItem) : ListItem2()
    data class SwitchItem(val checkboxItem: consent.ui.CheckboxItem) : ListItem2()
    /**
     * Here id is a constructor property, so it also takes part in equals, and two dividers built
     * with default ids compare unequal.
     */
    data class DividerItemSmall(override val id: String = UUID.randomUUID().toString()) :
        ListItem2()

    data class DividerItemMedium(override val id: String = UUID.randomUUID().toString()) :
        ListItem2()

    data class TextItemSmall(val text: String) : ListItem2()
    data class AdditionalArrowItem(val title: String, val dataProcessing: Purpose2) : ListItem2() {
        private val dataProcessingId: String = dataProcessing.id
        override val id: String
            get() = dataProcessingId
    }

    data class DisclosureArrowItem(val disclosure: DeviceStorageDisclosure) : ListItem2()
    data class BottomSpaceFillerItem(override val id: String = UUID.randomUUID().toString()) :
        ListItem2()

    data class TopSpaceFillerItem(override val id: String = UUID.randomUUID().toString()) :
        ListItem2()
}
