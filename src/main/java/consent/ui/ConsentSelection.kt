/*
 * Holds a consent choice as eight mutable sets, pairing enabled and disabled purposes and vendors
 * for both consent and legitimate interest. loadFromToken seeds the sets from a ConsentToken once,
 * and later calls are ignored until reset empties everything and clears the flag. The enable and
 * disable methods move one item between paired sets, and the remove methods drop it from both
 * consent sets. The require methods fill in only items that have no opposite choice yet. One
 * shared instance is reached through getInstance.
 */
package consent.ui

import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor

class ConsentSelection {
    /**
     * Set at the end of loadFromToken and cleared only by reset, so choices made after loading are
     * not overwritten by a second load.
     */
    private var loaded = false
    var enabledPurposes: MutableSet<Purpose> = mutableSetOf()
    var disabledPurposes: MutableSet<Purpose> = mutableSetOf()
    var enabledLegitimatePurposes: MutableSet<Purpose> = mutableSetOf()
    var disabledLegitimatePurposes: MutableSet<Purpose> = mutableSetOf()
    var enabledVendors: MutableSet<Vendor> = mutableSetOf()
    var disabledVendors: MutableSet<Vendor> = mutableSetOf()
    var enabledLegitimateVendors: MutableSet<Vendor> = mutableSetOf()
    var disabledLegitimateVendors: MutableSet<Vendor> = mutableSetOf()

    /**
     * Filter the provided purposes to only keep the ones that are also in [availablePurposeItems].
     * If [availablePurposeItems] is not provided, no purpose is kept.
     */
    private fun filterPurposes(allPurposes: Collection<Purpose>, availablePurposeItems: Collection<Purpose>?): MutableSet<Purpose> {
        // A null available list makes the safe call yield null, which is not equal to true, so
        // nothing is kept. Example: token purposes A and B with available B and C give a set
        // holding only B.
        return allPurposes.filterTo(mutableListOf()) { purpose ->
            availablePurposeItems?.contains(purpose) == true
        }.toMutableSet()
    }

    /**
     * Split the [availablePurposeItems] using the legitimate interest information present in [consentToken].
     * If [availablePurposeItems] is not provided or the token is empty, all available purposes are
     * considered enabled.
     */
    private fun splitLegitimatePurposes(consentToken: ConsentToken, availablePurposeItems: Collection<Purpose>?) = if (availablePurposeItems == null || ConsentStatusHelper.isEmptyToken(consentToken)) {
        // A null available list gives two empty sets; otherwise every available purpose starts
        // enabled for legitimate interest.
        enabledLegitimatePurposes = availablePurposeItems?.toMutableSet() ?: mutableSetOf()
        disabledLegitimatePurposes = mutableSetOf()
    } else {
        // This local and the two lists below shadow the properties of the same names, which is why
        // the final assignments use this.
        val disabledLegitimatePurposes = consentToken.disabledLegitimatePurposes.values

        // Split all purposes based on whether they have been disabled using their legitimate interest
        val disabledPurposes = mutableListOf<Purpose>()
        val enabledPurposes = mutableListOf<Purpose>()
        // Each available purpose lands in exactly one list, and purposes the token names that are
        // not available are ignored. Example: available A and B with token-disabled B and X give
        // enabled A and disabled B.
        for (purpose in availablePurposeItems) {
            when {
                disabledLegitimatePurposes.contains(purpose) -> disabledPurposes.add(purpose)
                else -> enabledPurposes.add(purpose)
            }
        }

        this.enabledLegitimatePurposes = enabledPurposes.toMutableSet()
        this.disabledLegitimatePurposes = disabledPurposes.toMutableSet()
    }

    /**
     * Initialize the consent selection from the content of the provided [consentToken].
     * Does nothing once the selection has been loaded.
     *
     * @param hasPurposeItems Whether the legitimate interest purposes and vendors are loaded too
     * @param availableRequiredPurposes Purposes kept from the consent purposes of the token
     * @param availablePurposeItems Purposes to split by legitimate interest
     */
    fun loadFromToken(
        consentToken: ConsentToken,
        hasPurposeItems: Boolean,
        availableRequiredPurposes: Collection<Purpose>?,
        availablePurposeItems: Collection<Purpose>?
    ) {
        if (loaded) {
            return
        }

        // Load purposes consent
        this.enabledPurposes = filterPurposes(consentToken.enabledPurposes.values, availableRequiredPurposes)
        // Both consent sets go through filterPurposes, so a null availableRequiredPurposes leaves
        // them empty; vendor sets below are copied unfiltered.
        this.disabledPurposes = filterPurposes(consentToken.disabledPurposes.values, availableRequiredPurposes)

        // Load vendors consent
        this.enabledVendors = consentToken.enabledVendors.values.toMutableSet()
        this.disabledVendors = consentToken.disabledVendors.values.toMutableSet()

        // Load legitimate interest purposes/vendors
        if (hasPurposeItems) {
            // When hasPurposeItems is false, the four legitimate-interest sets keep whatever they
            // held before this call.
            splitLegitimatePurposes(consentToken, availablePurposeItems)
            this.enabledLegitimateVendors = consentToken.enabledLegitimateVendors.values.toMutableSet()
            this.disabledLegitimateVendors = consentToken.disabledLegitimateVendors.values.toMutableSet()
        }

        loaded = true
    }

    /**
     * The purpose is added to the disabled set even if it was not enabled, and adding it twice has
     * no effect because these are sets.
     */
    fun disablePurpose(purpose: Purpose) {
        this.enabledPurposes.remove(purpose)
        this.disabledPurposes.add(purpose)
    }

    fun disableVendor(vendor: Vendor) {
        this.enabledVendors.remove(vendor)
        this.disabledVendors.add(vendor)
    }

    /**
     * Required purposes without an enabled choice default to disabled, so an earlier enablePurpose
     * survives. Example: required A and B with A enabled adds only B to the disabled set.
     */
    fun requireConsentPurposes(requiredConsentPurposes: Set<Purpose>) {
        requiredConsentPurposes.forEach { purpose ->
            if (!this.enabledPurposes.contains(purpose)) {
                this.disabledPurposes.add(purpose)
            }
        }
    }

    fun requireConsentVendors(requiredConsentVendors: Set<Vendor>) {
        requiredConsentVendors.forEach { vendor ->
            if (!this.enabledVendors.contains(vendor)) {
                this.disabledVendors.add(vendor)
            }
        }
    }

    fun enablePurpose(purpose: Purpose) {
        this.disabledPurposes.remove(purpose)
        this.enabledPurposes.add(purpose)
    }

    fun enableVendor(vendor: Vendor) {
        this.disabledVendors.remove(vendor)
        this.enabledVendors.add(vendor)
    }

    /**
     * Unlike the consent variant, missing items default to enabled and only an existing disable is
     * kept: required A and B with B disabled add only A.
     */
    fun requireLegitimatePurposes(requiredLegIntPurposes: Set<Purpose>) {
        requiredLegIntPurposes.forEach { purpose ->
            if (!this.disabledLegitimatePurposes.contains(purpose)) {
                this.enabledLegitimatePurposes.add(purpose)
            }
        }
    }

    fun disableLegitimatePurpose(purpose: Purpose) {
        this.enabledLegitimatePurposes.remove(purpose)
        this.disabledLegitimatePurposes.add(purpose)
    }

    fun disableLegitimateVendor(vendor: Vendor) {
        this.enabledLegitimateVendors.remove(vendor)
        this.disabledLegitimateVendors.add(vendor)
    }

    fun requireLegitimateVendors(requiredLegIntVendors: Set<Vendor>) {
        requiredLegIntVendors.forEach { vendor ->
            if (!this.disabledLegitimateVendors.contains(vendor)) {
                this.enabledLegitimateVendors.add(vendor)
            }
        }
    }

    fun enableLegitimatePurpose(purpose: Purpose) {
        this.disabledLegitimatePurposes.remove(purpose)
        this.enabledLegitimatePurposes.add(purpose)
    }

    fun enableLegitimateVendor(vendor: Vendor) {
        this.disabledLegitimateVendors.remove(vendor)
        this.enabledLegitimateVendors.add(vendor)
    }

    /**
     * Leaves the purpose with no consent choice at all; its legitimate-interest sets are
     * untouched.
     */
    fun removePurpose(purpose: Purpose) {
        this.enabledPurposes.remove(purpose)
        this.disabledPurposes.remove(purpose)
    }

    fun removeVendor(vendor: Vendor) {
        this.enabledVendors.remove(vendor)
        this.disabledVendors.remove(vendor)
    }

    /**
     * Each set is replaced by a new one, so a reference taken from a getter before reset keeps its
     * old contents.
     */
    fun reset() {
        loaded = false
        this.enabledPurposes = mutableSetOf()
        this.disabledPurposes = mutableSetOf()
        this.enabledLegitimatePurposes = mutableSetOf()
        this.disabledLegitimatePurposes = mutableSetOf()
        this.enabledVendors = mutableSetOf()
        this.disabledVendors = mutableSetOf()
        this.enabledLegitimateVendors = mutableSetOf()
        this.disabledLegitimateVendors = mutableSetOf()
    }

    companion object {
        private val instance = ConsentSelection()
        fun getInstance(): ConsentSelection {
            return instance
        }
    }
}
