package consent.ui

import android.content.Context
import android.view.View
import io.didomi.sdk.vendors.ctv.model.TVVendorLegalType

class AdditionalVendorsFragment : TvVendorDetailsFragment() {

    companion object Factory

    override fun onAttach(context: Context) {
        ComponentHolder.component.injectTracker(this)
        super.onAttach(context)
    }

    /**
     * ADDITIONAL is the legal type this fragment reports to BaseVendorFragment.
     */
    override fun getLegalType() = TVVendorLegalType.ADDITIONAL

    override fun bindDescriptions() {
        // Additional vendors show no description, so its container and divider are hidden.
        containerView?.visibility = View.GONE
        dividerView?.visibility = View.GONE
    }

    override fun bindSwitch() {
        infoText?.text = model.additionalInfoText
    }

    override fun bindRetentionInfo() {
        // Uppercasing uses the labels' locale, so case mapping follows the configured language,
        // not the device default.
        subtitleText?.text =
            model.labels.purposesTitle.uppercase(model.labels.locale)
    }
}
