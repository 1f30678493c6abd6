/*
 * Renders one radio-style option row. bindOption sets the text and icon and wires a click that
 * marks the row selected before telling the listener. markUnselected lets the owner clear the
 * previously chosen row.
 */
package app.ui.fields

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.classified.price.SelectableItem
import app.databinding.OptionItemBinding

class OptionItemView(context: Context) : ConstraintLayout(context) {

    private val binding = OptionItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        init()
    }

    fun init() {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    fun bindOption(
        option: SelectableItem,
        selected: Boolean,
        position: Int,
        listener: OptionItemListener
    ) {
        binding.optionText.text = option.text
        // While the listener reports a warning, the row at position 0 shows the warning icon even
        // if it is selected. Every other row shows the selected or unselected icon.
        val iconRes = if (listener.hasWarning() && position == 0) {
            DrawableIds.radioWarning
        } else {
            if (selected) DrawableIds.radioSelected
            else DrawableIds.radioUnselected
        }
        binding.optionIcon.setImageResource(iconRes)
        setOnClickListener {
            binding.optionIcon.setImageResource(DrawableIds.radioSelected)
            listener.onOptionSelected(position, option)
        }
    }

    fun markUnselected() {
        binding.optionIcon.setImageResource(DrawableIds.radioUnselected)
    }
}
