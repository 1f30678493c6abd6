/*
 * Binds one vendor row. It builds the title with the IAB tag bitmaps and shows a consent toggle
 * only for vendors with consent or legitimate-interest purposes. A tap selects the vendor and
 * disables the row until bind or refreshVendor re-enables it.
 */
package consent.ui

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import io.didomi.sdk.Vendor
import io.didomi.sdk.view.mobile.DidomiToggle

class VendorViewHolder(
    itemView: View,
    model: VendorConsentViewModel,
    listener: VendorListAdapter2.Listener,
    private val iabTagBitmap: Bitmap,
    private val iabTagMargin: Bitmap
) :
    VendorToggleViewHolder(
        itemView,
        model,
        listener
    ), ConsentItemViewHolder.ItemListener {

    private val titleView: TextView by lazy { itemView.findViewById(ResourceIds.vendorTitle) }
    private val arrowView: ImageView by lazy { itemView.findViewById(ResourceIds.vendorArrow) }
    private val switchView: DidomiToggle by lazy {
        itemView.findViewById(ResourceIds.SwitchVendor)
    }

    /**
     * Hides the toggle and detaches its callback, so a vendor without consent or
     * legitimate-interest purposes shows no switch.
     */
    override fun onAction() {
        switchView.run {
            setAnimate(false)
            setCallback(null)
            visibility = View.GONE
        }
        itemView.setOnClickListener(null)
    }

    @Suppress("LongMethod")
    fun bind(position: Int) {
        val context = titleView.context
        val vendor = model.sortedVendors[position] as Vendor

        val vendorTitle = model.buildVendorName(context, vendor, iabTagMargin, iabTagBitmap)
        titleView.text = vendorTitle

        if (model.hasAnyConsentOrLegInt(vendor)) {
            switchView.bindVendor(position, vendor, vendorTitle.toString())
        } else {
            onAction()
        }

        // A tap past the threshold only records the vendor as focused. Any other tap disables the
        // row, selects the vendor in the model and notifies the listener.
        itemView.setOnClickListener {
            if (it.isPastThreshold()) {
                focusedVendorId = vendor.id
            } else {
                disableInteraction()
                model.updateSelectedVendor(vendor)
                model.selectVendor(vendor)
                listener.onActionClick()
            }
        }

        itemView.applyAccessibility(
            vendorTitle.toString(),
            model.labels.partnersTitle,
            canNotSelectRowIndex = position
        )
        arrowView.setColorFilter(model.deviceStorageTitleColor)

        enableInteraction()
    }

    /**
     * Rebinds only the toggle, keeping the title and click handling from bind, and re-enables the
     * row even when no toggle is bound.
     */
    fun refreshVendor(position: Int, vendor: Vendor) {
        if (model.hasAnyConsentOrLegInt(vendor)) {
            switchView.bindVendor(position, vendor)
        }
        enableInteraction()
    }

    fun disableInteraction() {
        itemView.isEnabled = false
        switchView.isEnabled = false
    }

    fun enableInteraction() {
        switchView.isEnabled = true
        itemView.isEnabled = true
    }
}
