/*
 * Binds the all-partners row. A row click cycles the toggle through the inherited
 * `cycleToggleState`. The current switch state picks the state and action descriptions for
 * accessibility, and a pending focus request decides how the state is announced.
 */
package consent.ui

import android.view.View
import android.widget.TextView
import io.didomi.sdk.view.mobile.DidomiToggle
import com.mbdiffusion.machineryzone.R

/**
 * A regular toggle that users can change its state.
 */
class ToggleItemViewHolder(
    itemView: View,
    model: VendorConsentViewModel,
    listener: VendorListAdapter2.Listener
) : VendorToggleViewHolder(itemView, model, listener) {

    companion object

    private val titleView: TextView by lazy { itemView.findViewById(R.id.title) }
    private val switchView: DidomiToggle by lazy { itemView.findViewById(R.id.switch_view) }

    fun bind(isInitialState: Boolean = false) {
        titleView.text = model.labels.allPartnersLabel
        itemView.setOnClickListener { cycleToggleState() }

        switchView.bindVendor(0, null)
        enableViews()
        // The state is read after `bindVendor` and `enableViews`, so the descriptions match the
        // switch as those calls left it.
        val curState = switchView.state
        val stateDescription = model.labels.consentOptions[curState.ordinal]
        val accessibilityLabel = model.labels.switchAllLabel
        val stateActionDescription = model.labels.resetOptions[curState.ordinal]

        itemView.applyAccessibility(
            contentDescription = accessibilityLabel,
            actionDescription = stateActionDescription,
            announceForAccessibility = stateDescription,
            announceImmediately = isFocusRequested() && !isInitialState
        )
        if (isFocusRequested()) {
            if (isInitialState) {
                // On the initial bind, announce the label and state explicitly
                itemView.announceWhenReady(accessibilityLabel, stateDescription)
            }
            // The focus request is consumed, so only the first bind after it announces.
            setFocusRequested(false)
        }
    }

    /**
     * Enables both the switch and the row, so taps on either are accepted.
     */
    fun enableViews() {
        switchView.isEnabled = true
        itemView.isEnabled = true
    }
}
