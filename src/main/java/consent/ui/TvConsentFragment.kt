package consent.ui

import android.content.Context
import android.view.View
import io.didomi.sdk.vendors.ctv.model.TVVendorLegalType
import io.didomi.sdk.view.ctv.DidomiTVSwitch
import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * The consent tab of the vendor details screen, bound to the vendor's consent state.
 */
class TvConsentFragment : TvVendorDetailsFragment() {

    private fun onSwitchLabelClick(fragment: TvConsentFragment, container: View) {
        // Clicking the switch goes through the same path as a direct toggle, so the row and the
        // switch behave the same.
        fragment.switchView?.callOnClick()
    }

    override fun getLegalType(): TVVendorLegalType = TVVendorLegalType.CONSENT

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the model is set before any base-class attach
        // code reads it.
        ComponentHolder.component.injectEventDispatcher(this)
        super.onAttach(context)
    }

    override fun bindDescriptions() {
        containerView?.visibility = View.GONE

        // The state is read once here; a null or any value other than ENABLED leaves the switch
        // unchecked.
        val initialState = model.getVendorConsentState().value

        retentionText?.apply {
            text = if (switchView?.isChecked == true) {
                model.switchOnText
            } else {
                model.switchOffText
            }
        }

        switchView?.apply {

            // the callback is detached while the initial state is restored
            callback = null

            isChecked = initialState == DidomiToggle.State.ENABLED

            setCallback(object : DidomiTVSwitch.Callback {
                override fun onCheckedChanged(switch: DidomiTVSwitch, checked: Boolean) {
                    model.onVendorConsentChanged(checked)
                    retentionText?.apply {
                        text = if (checked) {
                            model.switchOnText
                        } else {
                            model.switchOffText
                        }
                    }
                }
            })
        }

        storageText?.apply {
            text = model.consentTitle
        }

        // clicking the row toggles the switch
        dividerView?.setOnClickListener { view ->
            onSwitchLabelClick(this, view)
        }
    }

    override fun bindSwitch() {
        infoText?.apply {
            text = model.consentDescription
        }
    }

    override fun bindRetentionInfo() {
        subtitleText?.apply {
            // Upper-casing uses the label's own locale, so case rules follow the label's language
            // rather than the device default.
            text = model.subtitleLabel.getText().uppercase(model.subtitleLabel.getLocale())
        }
    }
}
