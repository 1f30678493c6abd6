/*
 * Base holder for vendor consent toggles: bindVendor ties a DidomiToggle either to the all-vendors
 * aggregate state (no vendor, not clickable) or to one vendor's state. A change on a vendor toggle
 * updates that vendor, unless the row sits mostly above minVisibleHeight with IAB vendors enabled;
 * then it becomes a bulk cycle of all vendors. focusRequested is shared by every instance through
 * the companion object.
 */
package consent.ui

import android.view.View
import io.didomi.sdk.Vendor
import io.didomi.sdk.view.mobile.DidomiToggle
import com.mbdiffusion.machineryzone.R

abstract class VendorToggleViewHolder(
    itemView: View,
    model: VendorConsentViewModel,
    listener: VendorListAdapter2.Listener
) : ConsentItemViewHolder(itemView, model, listener) {

    // This is used to persist focus across view rebinding, particularly for accessibility.
    protected var focusedVendorId: String? = null
    private val minVisibleHeight: Float by lazy { itemView.resources.getDimension(R.dimen.min_visible_height) }

    companion object {
        /**
         * cycleToggleState sets this to true, and only setFocusRequested sets it back.
         */
        private var focusRequested: Boolean = false

        fun setFocusRequested(value: Boolean) {
            focusRequested = value
        }

        fun isFocusRequested(): Boolean {
            return focusRequested
        }
    }

    /**
     * Worked out again on each read: ENABLED when all consents are on, DISABLED when all are off,
     * otherwise UNKNOWN.
     */
    private val toggleState: DidomiToggle.State
        get() = when {
            model.areAllConsentsEnabled() -> DidomiToggle.State.ENABLED
            model.areAllConsentsDisabled() -> DidomiToggle.State.DISABLED
            else -> DidomiToggle.State.UNKNOWN
        }

    protected fun cycleToggleState(state: DidomiToggle.State = toggleState) {
        focusRequested = true
        // The cycle goes DISABLED, then UNKNOWN, then ENABLED, then back to DISABLED; a mixed
        // (UNKNOWN) state becomes ENABLED.
        val nextState = when (state) {
            DidomiToggle.State.DISABLED -> DidomiToggle.State.UNKNOWN
            DidomiToggle.State.UNKNOWN -> DidomiToggle.State.ENABLED
            DidomiToggle.State.ENABLED -> DidomiToggle.State.DISABLED
        }
        model.setAllVendorsConsent(nextState)
        model.applyAllVendorsState(nextState)
        listener.onHeaderClick()
    }

    protected fun DidomiToggle.bindVendor(
        position: Int,
        vendor: Vendor?,
        name: String? = null
    ) {
        // The callback is cleared and animation turned off while the state is set, so no earlier
        // callback runs; animation comes back on at the end.
        setAnimate(false)
        setCallback(null)
        if (vendor == null) {
            setClickable(false)
            state = toggleState
            setImportantForAccessibility(
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
            )
        } else {
            setClickable(true)
            state = model.getVendorConsentState(vendor)
            setCallback(object : DidomiToggle.Callback {
                override fun onStateChanged(toggle: DidomiToggle, state: DidomiToggle.State) {
                    // The bulk path ignores the toggle's new state and cycles from the current
                    // aggregate, then rebinds to show the vendor's updated state.
                    if (itemView.isPastThreshold()) {
                        // Mostly above the threshold: handle as a bulk change and rebind this toggle
                        cycleToggleState()
                        this@bindVendor.bindVendor(position, vendor)
                    } else {
                        // Refresh the vendor state
                        model.refreshVendors()

                        // Apply new consent
                        model.updateVendorConsent(vendor, state)

                        // Relay focus across view rebinding
                        focusedVendorId = vendor.id

                        listener.onVendorClick(position)
                    }
                }
            })
            // Labels are picked by the state ordinal, so legIntOptions and consentOptions need one
            // entry for each DidomiToggle.State, in enum order.
            applyAccessibility(
                name,
                model.labels.legIntOptions.get(state.ordinal),
                model.labels.consentOptions.get(state.ordinal),
                focusedVendorId == vendor.id,
                canNotSelectRowIndex = position
            )
            // The focus hint is used once and then cleared, so later rebinds do not claim focus.
            if (focusedVendorId != null) {
                focusedVendorId = null
            }
            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        }
        setAnimate(true)
        setVisibility(View.VISIBLE)
    }

    protected fun View.isPastThreshold(): Boolean {
        // All values are in pixels. For example, with minVisibleHeight 24, top 0 and height 30, 0
        // + 18 = 18 is below 24, so the row counts as past the threshold.
        return model.isIabVendorsEnabled && top + height * 0.6 < minVisibleHeight
    }
}
