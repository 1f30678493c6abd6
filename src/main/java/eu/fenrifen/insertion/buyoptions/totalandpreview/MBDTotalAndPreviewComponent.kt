/*
 * Inflates a price-and-button layout into itself when constructed, paints the component background
 * and shows the empty placeholder model until a caller passes real data to bindUiModel. The
 * preview button is exposed so that callers can attach their own click handling.
 */
package eu.fenrifen.insertion.buyoptions.totalandpreview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.databinding.TotalAndPreviewBinding
import app.pricing.TotalAndPreviewComponentUiModel
import app.options3.ColorResources

class MBDTotalAndPreviewComponent  (
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    /**
     * Property initializers run before the init block, so the binding already exists when setup
     * reads it.
     */
    private var _binding: TotalAndPreviewBinding? = TotalAndPreviewBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    /**
     * Throws if _binding is null.
     */
    val binding: TotalAndPreviewBinding
        get() = _binding!!

    init {
        setup(TotalAndPreviewComponentUiModel.empty())
    }

    private fun setup(uiModel: TotalAndPreviewComponentUiModel) {

        setBackgroundColor(
            ContextCompat.getColor(context, ColorResources.componentBackground)
        )

        bindUiModel(uiModel)
    }

    fun bindUiModel(uiModel: TotalAndPreviewComponentUiModel) {
        binding.priceLabel.text = uiModel.priceLabel
        binding.button.text = uiModel.buttonLabel
    }

    fun getPreviewButton(): Button {
        return binding.button
    }

}
