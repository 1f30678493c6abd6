/*
 * Displays a single title string from a TitleModel; the view starts from an empty model, and title
 * reads and writes the text view directly.
 */
package eu.fenrifen.uicomponents.titlecomponent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.ViewTextItemBinding
import app.header.TitleModel

class MBDTitleComponent : ConstraintLayout {
    private val binding = ViewTextItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Only a constructor taking a context and attributes exists, so code that creates the view
     * must pass an AttributeSet, which may be null.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup(TitleModel.createEmpty())
    }

    private fun setup(uiModel: TitleModel) {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        bindUiModel(uiModel)
    }

    fun bindUiModel(uiModel: TitleModel) {
        title = uiModel.title
    }

    var title: String
        get() = binding.title.text.toString()
        set(value) {
            binding.title.setText(value)
        }
}
