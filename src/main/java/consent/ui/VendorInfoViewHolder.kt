/*
 * Vendor information row that fills its title and policy text from the model's labels and wires an
 * info button to the listener's IAB link callback. bindData must be called to populate the views
 * and set the click handler.
 */
package consent.ui

import android.view.View
import android.widget.ImageButton
import android.widget.TextView

class VendorInfoViewHolder(itemView: View, model: VendorConsentViewModel, listener: VendorListAdapter2.Listener) : ConsentItemViewHolder(itemView, model, listener) {

    private val vendorsTitleView: TextView by lazy { itemView.findViewById(ResourceIds.didomiItemVendorInfoTextTitle) }
    private val vendorsTextView: TextView by lazy { itemView.findViewById(ResourceIds.didomiItemVendorInfoText) }
    private val userInfoButton: ImageButton by lazy { itemView.findViewById(ResourceIds.didomiItemVendorInfoButtonInfo) }

    companion object

    private fun onUserInfoClick(view: View) {
            listener.onIabLinkClick()
    }

    fun bindData() {

        vendorsTitleView.text = model.labels.purposesText
        vendorsTextView.apply {
            text = model.labels.policyText
            // The policy text is removed from the layout when its label is null or blank.
            visibility = if (text.isNullOrBlank()) {
                View.GONE
            }else {
                View.VISIBLE
            }
        }
        userInfoButton.apply {

            setOnClickListener { onUserInfoClick(it) }

            // Accessibility for the button is configured from the userInformation label.
            this.applyAccessibilityConfig(model.labels.userInformation)
            // Restore Accessibility actions for buttons
            itemView.clearAccessibilityActions()
        }
    }
}
