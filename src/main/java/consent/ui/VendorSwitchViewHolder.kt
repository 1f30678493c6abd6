/*
 * Vendor row with a TV switch that is driven by D-pad keys. bindVendor shows the vendor name,
 * shows the switch only for vendors with consent or legitimate interest, and installs key handling
 * on the root. On key release, left goes back and right opens the vendor detail.
 */
package consent.ui

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.didomi.sdk.Vendor
import io.didomi.sdk.view.ctv.DidomiTVSwitch

/**
 * View holder showing a vendor switch in the list
 */
class VendorSwitchViewHolder(
        rootView: View,
        focusListener: ViewClickListener
) : ConsentItemViewHolder2(rootView, focusListener) {

    /**
     * Kept as a field so that getRootView can return it.
     */
    private val rootView: View = rootView

    companion object {

        fun create(
                parent: ViewGroup,
                focusListener: ViewClickListener
        ): VendorSwitchViewHolder {
            return VendorSwitchViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            LayoutIds.didomiItemVendorSwitch,
                            parent,
                            false
                    ),
                    focusListener
            )
        }
    }

    private fun onKey(model: VendorDetailViewModel, callback: ResultCallback<Vendor>?, vendor: Vendor, view: View, i: Int, keyEvent: KeyEvent): Boolean {

        // Releasing up or down marks that key navigation is in use; the handler still returns
        // false, so focus moves normally.
        if ((i == KeyEvent.KEYCODE_DPAD_UP && keyEvent.action == KeyEvent.ACTION_UP) ||
                (i == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.action == KeyEvent.ACTION_UP)) {
            model.keyNavigationUsed = true
        }


        if (i == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.action == KeyEvent.ACTION_UP && callback != null) {
            callback.onBack()
        }

        if (i == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.action == KeyEvent.ACTION_UP) {
            // For a vendor with a switch, this selects and updates the vendor, opens its detail
            // and consumes the key. For any other vendor it only flags key navigation and lets the
            // event pass on.
            if (model.hasAnyConsentOrLegInt(vendor)) {
                model.selectVendor(vendor)
                model.updateSelectedVendor(vendor)

                callback?.onOpenDetail(vendor)

                return true
            } else {
                model.keyNavigationUsed = true
            }

        }

        return false
    }

    fun bindVendor(vendor: Vendor, checked : Boolean, callback: ResultCallback<Vendor>?, model : VendorDetailViewModel) {
        titleView.text = vendor.name

        // Remove the callback before updating the checked state
        switchViewConsent.setCallback(null)

        if (model.hasAnyConsentOrLegInt(vendor)) {
            statusTextView.visibility = View.VISIBLE
            switchViewConsent.visibility = View.VISIBLE
            switchViewConsent.isChecked = checked

            // And register the callback for future changes
            switchViewConsent.setCallback(object : DidomiTVSwitch.Callback {
                override fun onCheckedChanged(switch: DidomiTVSwitch, enabled: Boolean) {
                    // Toggles are ignored when no callback was given; otherwise the model
                    // refreshes its vendors after the callback has run.
                    if (callback != null) {
                        callback.onItemToggle(vendor, enabled)
                        model.refreshVendors()
                    }
                }
            })
        } else {
            // The switch keeps its space, the status text leaves the layout, and no callback is
            // set, so this row does not react to toggles.
            switchViewConsent.visibility = View.INVISIBLE
            statusTextView.visibility = View.GONE
        }

        // Set the text description of the switch
        statusTextView.text = LabelSelector.primaryLabel(switchViewConsent.isChecked, model)

        // Each bind replaces the key listener, so key handling always refers to the currently
        // bound vendor.
        rootView.apply {
            setOnKeyListener {
                // Handle D-pad navigation on the whole item
                view, i, keyEvent -> onKey(model, callback, vendor, view, i, keyEvent)
            }
        }
    }

    fun getRootView(): View {
        return rootView
    }
}
