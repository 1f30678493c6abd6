/*
 * Shows an AddressMapUiModel as a vertical card and forwards clicks on its map button to an
 * AddressMapListener; the layout is inflated once at construction, and setContentView and
 * setListener can then be called in any order.
 */
package ad.location

import address.map.AddressMapListener
import address.map.AddressMapUiModel
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding2.AdLocationSectionBinding

/**
 * The location section's card: the ad's short address, a map background and the button that
 * opens the map screen.
 */
class AdLocationSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val binding: AdLocationSectionBinding

    init {
        orientation = VERTICAL
        // The two-argument inflate puts the layout's views straight into this LinearLayout, so
        // they stack top to bottom.
        binding = AdLocationSectionBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setContentView(model: AddressMapUiModel) {
        binding.addressShortDescription.text = model.addressShortDescription
        binding.seeAddressButton.text = model.buttonSeeAddressMap
        // A null background leaves the image already shown in place.
        model.seeAddressBackgroundMap?.let { binding.addressBackground.setImageResource(it) }
    }

    fun setListener(listener: AddressMapListener?) {
        binding.seeAddressButton.setOnClickListener { listener?.onMapButtonClicked() }
    }
}
