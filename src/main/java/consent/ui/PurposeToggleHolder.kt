/*
 * Binds one purpose row to a TV consent switch and routes D-pad keys from the row. bind resets the
 * switch and applies the checked state. bindPurpose then sets the status text and whether the
 * switch is enabled, and only after that is a ToggleListener attached. The model's isBulkEnabled
 * flag controls whether a right-key release opens the purpose detail.
 */
package consent.ui

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.didomi.sdk.Purpose
import io.didomi.sdk.view.ctv.DidomiTVSwitch

class PurposeToggleHolder(
        val rootView: View,
        focusListener: ViewClickListener
) :
    ConsentItemViewHolder2(rootView, focusListener) {

    companion object {
        fun create(parent: ViewGroup, focusListener: ViewClickListener): PurposeToggleHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val v = layoutInflater.inflate(LayoutIds.purposeToggle, parent, false)
            return PurposeToggleHolder(v, focusListener)
        }
    }

    private fun bindPurpose(model: PurposesPreferencesViewModel, purpose: Purpose) {
        // Essential purposes are shown as on and locked, whatever checked value bind received.
        if (purpose.isEssential) {
            statusTextView.text = model.getEssentialPurposeLabel()
            switchViewConsent.setChecked(true)
            switchViewConsent.setEnabled(false)
        } else {
            // Reads the switch state that bind just set, so the label matches checked.
            statusTextView.text = ConsentLabels.labelFor(switchViewConsent.isChecked, model)
            switchViewConsent.setEnabled(true)
        }
    }

    fun bind(
        purpose: Purpose,
        checked: Boolean,
        callback: ResultCallback<Purpose>?,
        model: PurposesPreferencesViewModel
    ) {
        titleView.text = model.getPurposeName(purpose)
        // Clears the callback first so that, if setChecked notifies, no listener from an earlier
        // binding of this recycled row fires.
        switchViewConsent.setCallback(null)
        switchViewConsent.setChecked(checked)
        bindPurpose(model, purpose)
        switchViewConsent.setCallback(ToggleListener(callback, model, purpose))
        // Handled key events in the main view, delegate to callback
        // when needed
        rootView.setOnKeyListener { view: View, keyCode: Int, event: KeyEvent ->
            this.handleKey(
                model,
                callback,
                purpose,
                view,
                keyCode,
                event
            )
        }
    }

    private fun handleKey(
        model: PurposesPreferencesViewModel, callback: ResultCallback<Purpose>?,
        purpose: Purpose, view: View, keyCode: Int, event: KeyEvent
    ): Boolean {

        if (
            keyCode == KeyEvent.KEYCODE_DPAD_UP && event.action == KeyEvent.ACTION_UP ||
            keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.action == KeyEvent.ACTION_UP
        ) {
            // Moving focus up or down turns bulk mode on, so a later right release opens the
            // detail.
            model.isBulkEnabled = true
        }
        // Only the release of the left key calls onBack.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.action == KeyEvent.ACTION_UP && callback != null) {
            callback.onBack()
        }
        // A right release opens the detail and is consumed only when bulk mode is already on.
        // Otherwise it just turns bulk mode on and returns false, so the next right release opens
        // the detail.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
            if (model.isBulkEnabled) {
                model.selectPurpose(purpose)
                callback?.onOpenDetail(purpose)
                return true
            } else {
                model.isBulkEnabled = true
            }
        }

        return false
    }

    class ToggleListener(private val callback: ResultCallback<Purpose>?,
                         private val model: PurposesPreferencesViewModel,
                         private val purpose: Purpose) : DidomiTVSwitch.Callback {

        override fun onCheckedChanged(switchView: DidomiTVSwitch, isChecked: Boolean) {
            // Without a callback the toggle changes the switch but not the model. With one, the
            // purpose is selected before onItemToggle runs.
            if (callback != null) {
                model.selectPurpose(purpose)
                callback.onItemToggle(purpose, isChecked)
            }
        }
    }
}
