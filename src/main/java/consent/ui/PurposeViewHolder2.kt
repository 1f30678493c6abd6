/*
 * Binds the legitimate-interest objection row of a vendor detail list to a VendorDetailViewModel.
 * bind copies the model state into the checkbox, title and status text and installs the click and
 * key handlers. Only taps write to the model.
 */
package consent.ui

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.didomi.sdk.view.mobile.DidomiToggle

class PurposeViewHolder2(
    rootView: View,
    focusListener: ViewClickListener
) : PurposeViewHolder(rootView, focusListener) {

    fun bind(model: VendorDetailViewModel, keyCallback: KeyCallback?) {
        model.legIntStateLiveData.value?.let {
            // Checked means objecting, so any state other than ENABLED checks it. With no LiveData
            // value, the recycled row keeps its previous check.
            legIntCheckbox.isChecked = it != DidomiToggle.State.ENABLED
        }
        legIntCheckbox.setOnClickListener { onToggleClicked(model, it) }
        titleView.text = model.labels.legIntLabel
        statusTextView.text = if (legIntCheckbox.isChecked) model.objectToLegitimateInterestStatusOn() else model.objectToLegitimateInterestStatusOff()
        itemView.setOnKeyListener { v, k, e -> onRightKeyPressed(keyCallback, v, k, e) }
    }

    private fun onToggleClicked(model: VendorDetailViewModel, view: View) {
        // The checkbox is flipped by hand, and the new value is sent to the model before the
        // status text is recomputed.
        legIntCheckbox.isChecked = !legIntCheckbox.isChecked
        model.setLegIntObjection(legIntCheckbox.isChecked)
        statusTextView.text = if (legIntCheckbox.isChecked) model.objectToLegitimateInterestStatusOn() else model.objectToLegitimateInterestStatusOff()
    }

    private fun onRightKeyPressed(keyCallback: KeyCallback?, v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // The callback fires only when the right d-pad key is released, and returning false leaves
        // the event to default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) keyCallback?.legitimateInterestAction()
        return false
    }

    companion object Factory {
        /** The adapter's view type for this holder. */
        const val VIEW_TYPE = -9

        fun create(parent: ViewGroup, focusListener: ViewClickListener): PurposeViewHolder2 {
            val view = LayoutInflater.from(parent.context).inflate(LayoutIds.leg_int_item, parent, false)
            return PurposeViewHolder2(view, focusListener)
        }
    }
}
