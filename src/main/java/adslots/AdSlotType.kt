package adslots

import android.os.Parcelable
import app.ad.ui.AdFormat
import kotlinx.parcelize.Parcelize

/**
 * One section slot of the ad page. SectionsState parcels the lists of slots, and DiffCalculator
 * compares them by equality, so the slots without data are objects.
 */
sealed class AdSlotType : Parcelable {
    /** The header with title and price (flash, rental or auction). */
    @Parcelize object DEFAULT : AdSlotType()
    @Parcelize object GallerySectionFragment : AdSlotType()
    @Parcelize object Detail : AdSlotType()
    @Parcelize object LOCATION : AdSlotType()
    @Parcelize object Contact : AdSlotType()
    @Parcelize object CONTACT_ACTIONS : AdSlotType()
    @Parcelize object RELATED_ADS : AdSlotType()
    /** The actions bar of one of the user's own ads. */
    @Parcelize object CLASSIFIED : AdSlotType()
    /** Status and options of one of the user's own ads. */
    @Parcelize object ClassifiedOptions : AdSlotType()
    @Parcelize object Other : AdSlotType()
    @Parcelize data class Publicity(val format: AdFormat) : AdSlotType()

    sealed class PartnerSection : AdSlotType() {
        @Parcelize object Partners : PartnerSection()
    }
}
