/*
 * Shows a single line of text on the ad-row background. The init block reads WelteLorAttributes
 * from the XML attributes, converts them with toData, and binds the result. setup sets the
 * background after binding. Callers can call bindModel later to replace the text; that only
 * touches the text and leaves the background as it is.
 */
package eu.fenrifen.mbd.components.weltelor

import weltelor.WelteLorAttributes
import weltelor.WelteLorData
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mbdiffusion.machineryzone.R
import app.ui.binding2.WelteLorBinding

internal class MBDWelteLorComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private var _binding: WelteLorBinding? = WelteLorBinding.inflate(LayoutInflater.from(context), this)
    private val binding: WelteLorBinding
        get() = _binding!!

    /**
     * Setting null clears the text view.
     */
    var text: String?
        get() = binding.welteLorText.text?.toString()
        set(value) {
            binding.welteLorText.text = value
        }

    init {
        val attrsModel = WelteLorAttributes(context, attrs)

        setup(attrsModel.toData())
    }

    private fun setup(model: WelteLorData) {
        bindModel(model)
        background = ContextCompat.getDrawable(context, R.drawable.mbd_ad_row_component_background)
    }

    fun bindModel(model: WelteLorData) {
        text = model.text
    }
}
