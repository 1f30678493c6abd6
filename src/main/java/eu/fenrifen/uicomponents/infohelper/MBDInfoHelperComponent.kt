/*
 * A tappable text cell whose text is read from the XML attributes at construction through
 * TextAttributes.createText. Taps on the whole cell go to a weakly held listener.
 */
package eu.fenrifen.uicomponents.infohelper

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.ImageTextCellBinding
import app.text.TextAttributes
import app.text.TextHolder
import app.ui.binding.enableHighlightOnTouch
import app.util.weakRef

class MBDInfoHelperComponent(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    fun getBinding() = binding

    private val binding: ImageTextCellBinding =
        ImageTextCellBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The weakRef delegate keeps the view from holding the listener alive, so taps are dropped
     * once it has been collected.
     */
    var listener: MBDInfoHelperComponentListener? by weakRef()

    init {
        val model = TextAttributes(context, attrs).createText()
        setup(model)
    }

    private fun setup(model: TextHolder) {
        render(model)
    }

    fun render(textHolder: TextHolder) {
        binding.title.text = textHolder.text
        // The listener is read when the tap happens, so one assigned after render still gets it.
        binding.root.setOnClickListener { listener?.onNotify() }
        binding.root.enableHighlightOnTouch()
    }
}
