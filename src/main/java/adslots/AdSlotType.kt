package adslots

import android.os.Parcelable
import app.ad.ui.AdFormat
import kotlinx.parcelize.Parcelize

/**
 * The kind of a section of the ad page; the page's section lists hold these, and each section
 * fragment reports its own.
 */
sealed class AdSlotType : Parcelable {
    @Parcelize object DEFAULT : AdSlotType()
    @Parcelize object Other : AdSlotType()
    @Parcelize object CLASSIFIED : AdSlotType()
    @Parcelize object ClassifiedOptions : AdSlotType()
    @Parcelize object Detail : AdSlotType()
    @Parcelize object GallerySectionFragment : AdSlotType()
    @Parcelize object Contact : AdSlotType()
    @Parcelize object CONTACT_ACTIONS : AdSlotType()
    @Parcelize object LOCATION : AdSlotType()
    @Parcelize object RELATED_ADS : AdSlotType()

    /** The partners' block (transport, finance, insurance). */
    sealed class PartnerSection : AdSlotType() {
        @Parcelize object Partners : PartnerSection()
    }

    /** An ad server slot of the given format. */
    @Parcelize data class Publicity(val format: AdFormat) : AdSlotType()
}
