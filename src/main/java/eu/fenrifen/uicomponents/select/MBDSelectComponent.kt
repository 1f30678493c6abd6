/*
 * A full-width select field that shows a title, a mandatory marker and a value text, and reports
 * taps on its container. init binds a default model with no listener, so taps do nothing until
 * bind is called with one. title and mandatory can only change through bind, while text can also
 * be set directly.
 */
package eu.fenrifen.uicomponents.select

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.databinding.ConstraintImageBinding
import app.select.SelectUiModel
import app.util.weakRef

class MBDSelectComponent(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    var listener: MBDSelectComponentListener? by weakRef()

    private val binding: ConstraintImageBinding =
        ConstraintImageBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The value view shows the title, and the getter reads the text back from that view.
     */
    var title: String?
        get() = binding.value.text?.toString()
        private set(value) {
            binding.value.text = value
        }

    /**
     * Whether the field is mandatory is stored only as the visibility of the title view.
     */
    var mandatory: Boolean
        get() = binding.title.isVisible
        private set(value) {
            binding.title.isVisible = value
        }

    var text: String?
        get() = binding.subtitle.text?.toString()
        set(value) {
            binding.subtitle.text = value
        }

    init {
        val model = SelectUiModel.default()
        setup(model)
    }

    private fun setup(uiModel: SelectUiModel) {

        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
        )

        bind(uiModel, null)
    }

    fun bind(uiModel: SelectUiModel, listener: MBDSelectComponentListener?) {
        title = uiModel.title
        mandatory = uiModel.mandatory
        text = uiModel.text
        // Taps go to the listener passed to this call. Passing null, as setup does, makes taps do
        // nothing.
        binding.container.setOnClickListener { listener?.onClick() }
    }


}
