/*
 * Shows one text view whose text, typeface, size and color come from a TextComponentUiModel. Both
 * constructors bind the default model, and callers can restyle the view later through bindUiModel;
 * the text property reads and writes the same view directly.
 */
package eu.fenrifen.uicomponents.text

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.databinding.SingleTextBinding
import textcomponent.TextComponentUiModel
import textcomponent.TextStyle

class MBDTextComponent : ConstraintLayout {
    /**
     * Property initializers run before the secondary constructor bodies, so binding exists by the
     * time setup is called; inflate attaches the layout to this view.
     */
    private val binding = SingleTextBinding.inflate(LayoutInflater.from(context), this)

    constructor(context: Context) : super(context) {
        setup(TextComponentUiModel.defaultModel())
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup(TextComponentUiModel.defaultModel())
    }

    private fun setup(uiModel: TextComponentUiModel) {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        bindUiModel(uiModel)
    }

    fun bindUiModel(uiModel: TextComponentUiModel) {
        text = uiModel.text
        uiModel.style.let {
            // Only these four styles set typeface and size; any other style keeps whatever the
            // previous bind left, e.g. bold 18 sp after a Headline3.
            when (it) {
                TextStyle.Headline3 -> {
                    binding.title.setTypeface(null, Typeface.BOLD)
                    binding.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                }

                TextStyle.Headline4 -> {
                    binding.title.setTypeface(null, Typeface.BOLD)
                    binding.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                }

                TextStyle.Body1 -> {
                    binding.title.setTypeface(null, Typeface.NORMAL)
                    binding.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                }

                TextStyle.Warning -> {
                    binding.title.setTypeface(null, Typeface.NORMAL)
                    binding.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                }

                else -> {}
            }

        }
        // uiModel.color is a color resource ID, resolved against this view's context.
        binding.title.setTextColor(
            ContextCompat.getColor(context, uiModel.color)
        )
    }

    var text: String
        get() = binding.title.text.toString()
        set(value) {
            binding.title.setText(value)
        }
}
