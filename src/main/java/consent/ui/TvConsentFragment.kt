/*
 * Shows the consent part of a TV vendor details screen on top of TvVendorDetailsFragment.
 * bindDescriptions reads the current consent state from the model once to set the switch and its
 * on/off label, then attaches a callback so later toggles write back to the model and refresh that
 * label. The divider row forwards clicks to the switch, and the other two binders fill in texts
 * for the consent legal type.
 */
package consent.ui

import android.content.Context
import android.view.View
import io.didomi.sdk.vendors.ctv.model.TVVendorLegalType
import io.didomi.sdk.view.ctv.DidomiTVSwitch
import io.didomi.sdk.view.mobile.DidomiToggle

class TvConsentFragment : TvVendorDetailsFragment() {

    /**
     * callOnClick runs the switch's own click listener, so a row click behaves like pressing the
     * switch.
     */
    private fun onSwitchLabelClick(fragment: TvConsentFragment, container: View) {
        fragment.switchView?.callOnClick()
    }

    override fun getLegalType(): TVVendorLegalType = TVVendorLegalType.CONSENT

    override fun onAttach(context: Context) {
        // Dependencies are injected before super.onAttach, so they are already set when the base
        // class's attach logic runs.
        ComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun bindDescriptions() {
        containerView?.visibility = View.GONE

        // A null state counts as not enabled, giving the off label and an unchecked switch.
        val initialState = model.consentStateLiveData.value

        retentionText?.apply {
            text = if (initialState == DidomiToggle.State.ENABLED) {
                model.consentOnLabel()
            } else {
                model.consentOffLabel()
            }
        }

        switchView?.apply {

            // the callback is detached while the initial state is restored
            setCallback(null)

            isChecked = initialState == DidomiToggle.State.ENABLED

            // Each toggle writes the new state to the model and updates the label, keeping the
            // label and the switch in step.
            setCallback(object : DidomiTVSwitch.Callback {
                override fun onCheckedChanged(switch: DidomiTVSwitch, checked: Boolean) {
                    model.setConsentEnabled(checked)
                    retentionText?.apply {
                        text = if (checked) {
                            model.consentOnLabel()
                        } else {
                            model.consentOffLabel()
                        }
                    }
                }
            })
        }

        storageText?.apply {
            text = model.consentLabel()
        }

        // clicking the row toggles the switch
        dividerView?.setOnClickListener { view ->
            onSwitchLabelClick(this, view)
        }
    }

    override fun bindSwitch() {
        infoText?.apply {
            text = model.legalTypeText(getLegalType())
        }
    }

    override fun bindRetentionInfo() {
        subtitleText?.apply {
            // Upper-cased in the configured language's locale rather than the device default.
            text = model.legalTypeTitle(getLegalType())
        }
    }
}
