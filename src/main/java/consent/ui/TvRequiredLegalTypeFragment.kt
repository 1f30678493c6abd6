package consent.ui

import android.content.Context
import android.view.View
import io.didomi.sdk.vendors.ctv.model.TVVendorLegalType

class TvRequiredLegalTypeFragment : TvVendorDetailsFragment() {

    /**
     * Injection runs before `super.onAttach`, so injected members are set before the base class
     * attaches.
     */
    override fun onAttach(context: Context) {
        ComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun getLegalType(): TVVendorLegalType = TVVendorLegalType.REQUIRED

    override fun bindDescriptions() {
        // The required legal type shows no descriptions, so the container and the divider are
        // hidden.
        containerView?.visibility = View.GONE
        dividerView?.visibility = View.GONE
    }

    override fun bindSwitch() {
        infoText?.text = model.legalTypeText(getLegalType())
    }

    override fun bindRetentionInfo() {
        // Upper-cased in the configured language's locale instead of the device default, so letters
        // such as the Turkish i convert correctly.
        subtitleText?.text = model.legalTypeTitle(getLegalType())
    }

    companion object
}
