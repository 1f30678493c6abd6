/*
 * Binds the legitimate-interest screen of a vendor detail view, where a checked checkbox means the
 * user objects. Clicks flip the checkbox, push the objection to the model and refresh the status
 * label.
 */
package consent.ui

import android.content.Context
import android.view.View
import io.didomi.sdk.vendors.ctv.model.TVVendorLegalType
import io.didomi.sdk.view.mobile.DidomiToggle

class LegIntConsentFragment : TvVendorDetailsFragment() {
    private fun onToggleClick(v: View) {
        // Toggle the checkbox state
        checkBox?.isChecked = !(checkBox?.isChecked ?: false)

        // Update the model and the status label
        model.setLegIntObjection(checkBox?.isChecked ?: false)
        // A missing checkbox counts as unchecked, so the "off" status text is shown.
        usageText?.text = if (checkBox?.isChecked ?: false) model.objectToLegitimateInterestStatusOn() else model.objectToLegitimateInterestStatusOff()
    }

    /**
     * callOnClick runs the listener set in bindDescriptions, so row clicks toggle only after that
     * binding.
     */
    private fun onRowClick(v: View) {
        // Forward the click to the checkbox
        checkBox?.callOnClick()
    }

    override fun getLegalType(): TVVendorLegalType {
        return TVVendorLegalType.LEGINT
    }

    override fun onAttach(context: Context) {
        // Injection runs before the superclass attach, so injected members are ready for the base
        // lifecycle.
        ComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun bindDescriptions() {
        dividerView?.visibility = View.GONE
        // The checkbox state is inverted from the model. An ENABLED state means unchecked and any
        // other state means checked. A null state leaves the checkbox as it is.
        checkBox?.setOnClickListener { v: View ->
            onToggleClick(v)
        }
        (model.legIntStateLiveData.value as DidomiToggle.State?)?.let { dataModelState ->
            checkBox?.isChecked = dataModelState != DidomiToggle.State.ENABLED
        }
        usageText?.text = if (checkBox?.isChecked ?: false) model.objectToLegitimateInterestStatusOn() else model.objectToLegitimateInterestStatusOff()
        dataTypeText?.text = model.objectToLegitimateInterest()
        containerView?.setOnClickListener { v: View ->
            onRowClick(v)
        }
    }

    override fun bindSwitch() {
        infoText?.text = model.legalTypeText(getLegalType())
    }

    override fun bindRetentionInfo() {
        // Uppercased in the configured language's locale so case rules match that language.
        subtitleText?.text = model.legalTypeTitle(getLegalType())
    }

    companion object
}
