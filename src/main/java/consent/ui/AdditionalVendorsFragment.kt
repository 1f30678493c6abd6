/*
 * Shows the vendor details screen for the ADDITIONAL legal type. It hides the description
 * container and divider, and fills the info and subtitle texts from the model for that type.
 */
package consent.ui

import android.content.Context
import android.view.View
import io.didomi.sdk.vendors.ctv.model.TVVendorLegalType

class AdditionalVendorsFragment : TvVendorDetailsFragment() {

    companion object Factory

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so injected members are set before the base
        // fragment attaches.
        ComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun getLegalType() = TVVendorLegalType.ADDITIONAL

    override fun bindDescriptions() {
        containerView?.visibility = View.GONE
        dividerView?.visibility = View.GONE
    }

    override fun bindSwitch() {
        infoText?.text = model.legalTypeText(getLegalType())
    }

    override fun bindRetentionInfo() {
        // The title is uppercased in the configured language's locale, not the device default.
        subtitleText?.text = model.legalTypeTitle(getLegalType())
    }
}
