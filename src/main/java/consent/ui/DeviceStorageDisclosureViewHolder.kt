/*
 * Builds one TV list row for a storage disclosure. bindDisclosure sets the row title and a key
 * listener on the root view. When the D-pad right key is released, the listener selects this
 * disclosure's position in the view model and then asks the callback to open the disclosure
 * details.
 */
package consent.ui

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.didomi.sdk.models.DeviceStorageDisclosure

class DeviceStorageDisclosureViewHolder
(
    val rootView: View,
    focusListener: ViewClickListener,
) : BaseItemViewHolder(rootView, focusListener) {
    fun bindDisclosure(
        title: String,
        disclosure: DeviceStorageDisclosure,
        listener: KeyCallback?,
        model: VendorDataStorageViewModel
    ) {
        setText(title)
        rootView.setOnKeyListener { v, keyCode, event ->
            handleRightKey(model, listener, disclosure, v, keyCode, event)
        }
    }

    private fun handleRightKey(
        model: VendorDataStorageViewModel,
        listener: KeyCallback?,
        disclosure: DeviceStorageDisclosure,
        v: View,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        // Only the release of the right key is consumed. Every other key, including the press of
        // the right key, returns false and goes on to default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT &&
            event.action == KeyEvent.ACTION_UP) {
            val disclosures = model.getDisclosures()
            // If the disclosure is not in the list, indexOf gives -1 and selectIndex receives -1.
            // If the list is null, no selection is made, but the detail action still runs.
            disclosures?.let { disclosures ->
                model.selectIndex(disclosures.indexOf(disclosure))
            }
            listener?.disclosuresDetailAction()
            // Consumes the key even when the listener is null.
            return true
        }
        return false
    }

    companion object Factory {
        /** The adapter's view type for this holder. */
        const val VIEW_TYPE = -17


        /**
         * Inflates the item layout into the given parent and creates
         * a [DeviceStorageDisclosureViewHolder] for it.
         */
        fun create(parent: ViewGroup, focusListener: ViewClickListener) =
            DeviceStorageDisclosureViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    LayoutIds.deviceStorageDisclosureItem, parent, false
                ), focusListener
            )
    }
}
