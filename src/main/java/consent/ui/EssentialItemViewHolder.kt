/*
 * Binds the bulk-action row. With a blank essential label it shows a switch, which the row click
 * flips and whose changes go to `onBulkToggleChanged`. Otherwise it shows the label, hides the
 * switch and removes the click. `bindToggle` refreshes only the switch state and its accessibility
 * text.
 */
package consent.ui

import android.view.View
import android.widget.TextView
import io.didomi.sdk.view.mobile.DidomiToggle
import com.mbdiffusion.machineryzone.R

/** View holder for [PurposeDisplayBulkAction] items. */
class EssentialItemViewHolder(
    itemView: View,
    private val callbacks: PurposeListAdapter2.Listener
) : BaseViewHolder2(itemView) {

    companion object

    private val label: TextView by lazy { itemView.findViewById(R.id.label) }
    private val essentialLabel: TextView by lazy { itemView.findViewById(R.id.essential_label) }
    private val switch: DidomiToggle by lazy { itemView.findViewById(R.id.bulk_action_switch) }

    fun bind(data: PurposeDisplayBulkAction) {
        label.text = data.label
        if (data.essentialLabel.isNullOrBlank()) {
            essentialLabel.visibility = View.GONE
            // The switch is hidden from accessibility because the row itself carries the
            // description and the click.
            switch.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            itemView.setOnClickListener { switch.toggle() }
            bindToggle(data)
        } else {
            essentialLabel.text = data.essentialLabel
            essentialLabel.visibility = View.VISIBLE
            switch.visibility = View.GONE
            // Clears any click listener left from an earlier bind of this recycled view.
            itemView.setOnClickListener(null)
        }
    }

    fun bindToggle(data: PurposeDisplayBulkAction) {
        // Rows with an essential label have a hidden switch, so there is nothing to refresh.
        if (!data.essentialLabel.isNullOrBlank()) {
            return
        }
        switch.setCallback(null)
        if (switch.state != data.state) {
            // Set the state without animation
            switch.setAnimate(false)
            switch.setState(data.state)
            switch.setAnimate(true)
        }
        // The switch is made visible again because an earlier bind with an essential label may
        // have hidden it.
        switch.visibility = View.VISIBLE
        switch.setCallback { _, state ->
            callbacks.onBulkToggleChanged(state)
        }
        itemView.applyAccessibility(
            contentDescription = data.accessibilityLabel,
            actionDescription = data.accessibilityStateActionDescription[data.state.ordinal],
            announceForAccessibility = data.accessibilityStateDescription[data.state.ordinal],
            announceImmediately = data.accessibilityAnnounceState
        )
        // This is a one-shot flag: after the state has been announced once, later rebinds stay
        // silent.
        if (data.accessibilityAnnounceState) {
            data.accessibilityAnnounceState = false
        }
    }
}
