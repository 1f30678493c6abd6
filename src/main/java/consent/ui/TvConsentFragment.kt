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
        fragment.getSwitchView()?.callOnClick()
    }

    override fun getLegalType(): TVVendorLegalType = TVVendorLegalType.CONSENT

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the model is set before any base-class attach
        // code reads it.
        ComponentHolder.component.injectEventDispatcher(this)
        super.onAttach(context)
    }

    override fun bindDescriptions() {
        getContainerView()?.visibility = View.GONE

        // The state is read once here; a null or any value other than ENABLED leaves the switch
        // unchecked.
        val initialState = model.getVendorConsentState().value

        getRetentionText()?.apply {
            text = if (getSwitchView()?.isChecked == true) {
                model.getSwitchOnText()
            } else {
                model.getSwitchOffText()
            }
        }

        getSwitchView()?.apply {

            // the callback is detached while the initial state is restored
            setCallback(null)

            isChecked = initialState == DidomiToggle.State.ENABLED

            setCallback(object : DidomiTVSwitch.Callback {
                override fun onCheckedChanged(switch: DidomiTVSwitch, checked: Boolean) {
                    model.onVendorConsentChanged(checked)
                    getRetentionText()?.apply {
                        text = if (checked) {
                            model.getSwitchOnText()
                        } else {
                            model.getSwitchOffText()
                        }
                    }
                }
            })
        }

        getStorageText()?.apply {
            text = model.getConsentTitle()
        }

        // clicking the row toggles the switch
        getDividerView()?.setOnClickListener { view ->
            onSwitchLabelClick(this, view)
        }
    }

    override fun bindSwitch() {
        getInfoText()?.apply {
            text = model.getConsentDescription()
        }
    }

    override fun bindRetentionInfo() {
        getSubtitleText()?.apply {
            // Upper-casing uses the label's own locale, so case rules follow the label's language
            // rather than the device default.
            text = model.getSubtitleLabel().getText().uppercase(model.getSubtitleLabel().getLocale())
        }
    }
}
