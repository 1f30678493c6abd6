/*
 * Pairs a label, a text field and an info helper, configured from XML attributes at construction
 * and rebindable later with bindUiModel. The field itself is exposed through getEditTextView, and
 * the info helper's listener is forwarded through infoHelperComponentListener.
 */
package eu.fenrifen.uicomponents.textinput

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.EditInfoHelperFormBinding
import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponentListener
import app.text.TextHolder
import textinputcomponent.TextInputModelBuilder
import textinputcomponent.TextInputUiModel
import app.util.blankToNull

class MBDTextInputComponent(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    private val binding = EditInfoHelperFormBinding.inflate(LayoutInflater.from(context), this)

    /**
     * binding is declared above this block, so the layout is already inflated when the model built
     * from attrs is bound.
     */
    init {
        val uiModel = TextInputModelBuilder(context, attrs).build()
        setup(uiModel)
    }

    private fun setup(uiModel: TextInputUiModel) {
        binding.etStringValue.inputType = InputType.TYPE_CLASS_TEXT
        bindUiModel(uiModel)
    }

    fun bindUiModel(uiModel: TextInputUiModel) {
        binding.label3.text = uiModel.label
        // A blank helper text becomes null, which hides the helper instead of showing an empty
        // one.
        val infoHelper = uiModel.infoHelper?.blankToNull()
        infoHelper?.let { binding.infoHelperComponent.render(TextHolder(it)) }
        binding.infoHelperComponent.visibility = if (infoHelper == null) View.GONE else View.VISIBLE
    }

    fun getEditTextView(): EditText {
        return binding.etStringValue
    }

    var infoHelperComponentListener: MBDInfoHelperComponentListener?
        get() = binding.infoHelperComponent.listener
        set(value) {
            binding.infoHelperComponent.listener = value
        }
}
