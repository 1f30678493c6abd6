/*
 * Chooses status labels from a VendorDetailViewModel by flag: consent on or off for the primary
 * label, legitimate-interest objection on or off for the secondary.
 */
package consent.ui

object LabelSelector {
    fun primaryLabel(enabled: Boolean, viewModel: VendorDetailViewModel): String {
        return if (enabled) viewModel.consentOnLabel() else viewModel.consentOffLabel()
    }

    fun secondaryLabel(enabled: Boolean, viewModel: VendorDetailViewModel): String {
        return if (enabled) viewModel.objectToLegitimateInterestStatusOn() else viewModel.objectToLegitimateInterestStatusOff()
    }
}
