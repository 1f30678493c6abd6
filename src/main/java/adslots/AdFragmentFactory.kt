/*
 * Maps each AdSlotType to the section fragment for that slot: object kinds are matched by
 * equality, and Publicity is matched by type, with its format handed to the ad view fragment.
 */
package adslots

import ad.contact.AdContactSectionFragment
import ad.contact.ui.AdContactActionsFragment
import ad.location.AdLocationSectionFragment
import app.ads.ui.AdFragment
import app.classified.detail.ClassifiedPartnersFragment
import app.details.ui.DetailsFragment
import calmeno.CalmeNoSectionFragment
import loading.fragment.LoadingFragment
import sections.SectionFragment

/**
 * Makes the section fragment of each ad page slot; FragmentDiffer adds what it makes.
 */
object AdFragmentFactory {
    /**
     * The when covers every subtype of the sealed AdSlotType without an else, so adding a new kind
     * fails to compile until it gets a branch here.
     */
    fun createFragment(type: AdSlotType): SectionFragment = when (type) {
        AdSlotType.DEFAULT -> AdFragment()
        AdSlotType.GallerySectionFragment -> app.gallery2.GallerySectionFragment()
        AdSlotType.Detail -> DetailsFragment()
        AdSlotType.LOCATION -> AdLocationSectionFragment()
        AdSlotType.Contact -> AdContactSectionFragment()
        AdSlotType.CONTACT_ACTIONS -> AdContactActionsFragment()
        AdSlotType.RELATED_ADS -> CalmeNoSectionFragment()
        // Two classes share the name ClassifiedDetailsFragment: CLASSIFIED gets the one in package
        // classified, and ClassifiedOptions gets the one in classified.details.
        AdSlotType.CLASSIFIED -> classified.ClassifiedDetailsFragment()
        AdSlotType.ClassifiedOptions -> classified.details.ClassifiedDetailsFragment()
        AdSlotType.Other -> LoadingFragment()
        AdSlotType.PartnerSection.Partners -> ClassifiedPartnersFragment()
        is AdSlotType.Publicity -> app.adview2.AdViewFragment.newInstance(type.format)
    }
}
