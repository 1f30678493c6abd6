/*
 * Shows one row of a single-choice list: a label and a check icon. bind sets the initial icon and
 * installs a click handler that checks this row and reports its position and item to the listener.
 * The row unchecks itself only through setUnselected, so the owner has to call that on the
 * previously checked row.
 */
package optionview

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.classified.price.SelectableItem
import app.databinding.ViewOptionItemBinding
import ui.DrawableIds

class OptionItemView @JvmOverloads constructor(
    context: Context
) : ConstraintLayout(context){
    private val binding = ViewOptionItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        initLayout()
    }

    private fun initLayout(){
        // ConstraintLayout.LayoutParams extends MarginLayoutParams, which lets the parent cast
        // them and set margins.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    fun bind(option: SelectableItem, selected: Boolean, position: Int, listener: OptionSelectListener){
        binding.label.text = option.text
        if (selected) binding.icon.setImageResource(DrawableIds.checked)
        else binding.icon.setImageResource(DrawableIds.unchecked)

        setOnClickListener {
            binding.icon.setImageResource(DrawableIds.checked)
            listener.onOptionSelected(position, option)
        }
    }

    fun setUnselected(){
        binding.icon.setImageResource(DrawableIds.unchecked)
    }

}
