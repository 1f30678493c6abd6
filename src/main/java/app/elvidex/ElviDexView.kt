package app.elvidex

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.ImageTwoTextItemBinding
import app.ui.binding.enableHighlightOnTouch
import app.util.weakRef

/**
 * Shows one ElviDexUiModel as a title, a value and an optional info icon. The view inflates its
 * layout into itself and renders a blank default model. After that, each render call replaces the
 * texts, the flags and the click handlers. Clicks are passed to a weakly held listener: the value
 * reports the whole model, and the icon reports the property id.
 */
class ElviDexView(context: Context) : ConstraintLayout(context) {

    val binding: ImageTwoTextItemBinding

    var listener: MBDElviDexComponentListener? by weakRef()

    init {
        // Passing this as the parent attaches the inflated layout directly under this
        // ConstraintLayout.
        binding = ImageTwoTextItemBinding.inflate(LayoutInflater.from(context), this)
        setup(ElviDexUiModel.createDefault())
    }

    private fun setup(uiModel: ElviDexUiModel) {

        binding.infoIconImageView.enableHighlightOnTouch()

        render(uiModel)
    }

    fun render(uiModel: ElviDexUiModel) {

        // The root's tag carries the property id reported on info icon clicks
        binding.root.tag = uiModel.propertyId
        binding.title.text = uiModel.title
        binding.subtitle.text = uiModel.value
        binding.infoIconImageView.visibility = if (uiModel.showImage) View.VISIBLE else View.GONE

        if (uiModel.underlineValue) {
            binding.subtitle.paintFlags =
                binding.subtitle.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            // Clearing with the inverted mask removes only the underline bit and keeps the other
            // paint flags.
            binding.subtitle.paintFlags =
                binding.subtitle.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        }
        // Each render replaces this handler, so a click reports the most recently rendered model.
        binding.subtitle.setOnClickListener {
            listener?.onModelClicked(uiModel)
        }
        binding.infoIconImageView.setOnClickListener {
            // The id is read from the tag at click time, so a tag set to something other than an
            // Int sends nothing.
            if (binding.root.tag is Int) {
                listener?.onInfoIconClicked(binding.root.tag as Int)
            }
        }
    }
}
