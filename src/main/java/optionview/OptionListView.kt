/*
 * Renders an OptionParameter as a single-choice list of OptionItemView rows, with a title and a
 * required marker. bind rebuilds all rows from key.values, checks the one whose itemId matches the
 * integer held in value, and records that row's index. A row click comes back through
 * onOptionSelected, which unchecks the recorded row, stores the new IntValue and reports the key
 * and value to a weakly held listener. key must be set before bind, or no title or rows appear.
 */
package optionview

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.classified.price.SelectableItem
import app.databinding.ViewOptionListBinding
import eu.fenrifen.core.models.options.ModelOptionItemsParameter
import app.extensions.dpToPx
import app.option.OptionParameter
import app.option.OptionValue
import app.ui.fields.KeyedValueView
import app.ui.fields.ParameterItemListener
import app.util.weakRef

class OptionListView @JvmOverloads constructor(
    context: Context,
) : ConstraintLayout(context), KeyedValueView, OptionSelectListener{

    override var key: OptionParameter? = null
    override var value: OptionValue? = null
    override var listener: ParameterItemListener? by weakRef()
    /**
     * Index of the checked row in optionsContainer, or -1 when no row is checked.
     */
    private var selectedPosition = -1
    /**
     * itemId read from value during bind, or -1 when value is not an IntValue.
     */
    private var selectedItemId = -1
    private val binding = ViewOptionListBinding.inflate(LayoutInflater.from(context), this)

    init {
        initLayout()
    }

    fun initLayout(){
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    private fun createOptionView(position: Int, option: SelectableItem): OptionItemView {
        val optionView = OptionItemView(context)
        val optionViewParams = optionView.layoutParams as MarginLayoutParams
        // The first row gets no top margin and each later row gets 30 dp.
        if (position == 0) optionViewParams.setMargins(0, context.dpToPx(0f).toInt(), 0, 0)
        else optionViewParams.setMargins(0, context.dpToPx(30f).toInt(), 0, 0)
        optionView.layoutParams = optionViewParams
        // If several items share the id, all of them are drawn checked but only the last one's
        // index is kept.
        if (selectedItemId == option.itemId) {
            selectedPosition = position
        }
        val checked = selectedItemId == option.itemId
        optionView.bind(option, checked, position, this)
        return optionView
    }

    override fun bind() {
        // The marker shows only for mandatory keys that are not a ModelOptionItemsParameter.
        binding.requiredMarker.isVisible = key?.isMandatory == true && key !is ModelOptionItemsParameter
        key?.key?.let {
            binding.title.isVisible = true
            binding.title.text = it
        } ?: run{ binding.title.isVisible = false }

        // Any value that is not an IntValue, including null, leaves every row unchecked.
        selectedItemId = (value as? OptionValue.IntValue)?.value ?: -1
        selectedPosition = -1

        // Old rows are removed first, so binding again does not stack duplicate rows.
        binding.optionsContainer.removeAllViews()
        key?.values?.forEachIndexed { index, selectableItem ->
            val optionItemView = createOptionView(index, selectableItem)
            binding.optionsContainer.addView(optionItemView)
        }
    }

    override fun setEnabled(enabled: Boolean) {

    }

    override fun onOptionSelected(position: Int, option: SelectableItem) {
        // Clicking the row that is already checked does nothing. When selectedPosition is -1,
        // getChildAt returns null and the safe cast skips the uncheck.
        if (selectedPosition != position){
            val selectedView = binding.optionsContainer.getChildAt(selectedPosition)
            (selectedView as? OptionItemView)?.setUnselected()
            selectedPosition = position
            value = OptionValue.IntValue(option.itemId)
            val currentKey = key
            val currentValue = value
            // Throws if no key is set, because value was assigned just above.
            if (currentKey == null || currentValue == null) throw IllegalStateException("Key is null")
            listener?.onItemChanged(currentKey, currentValue)
        }
    }

}
