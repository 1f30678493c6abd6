/*
 * Shows a group of single-choice options built from key.items, with an optional asterisk, hint and
 * info helper icon. The chosen item's id is kept in value as an IntegerValue. bind() rebuilds
 * every row and finds the selected position by matching that id against each item's itemId. Taps
 * return through onOptionSelected, which clears the previous row, stores the new value and reports
 * it to the listener. warningShown decides the first row's icon and triggers a rebind once a
 * choice is made, and the helper icon forwards taps to onParameterClick.
 */
package app.ui.fields

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import app.classified.price.SelectableItem
import app.catalog.LabelProvider
import app.core.ServiceLocator
import app.databinding.ParameterViewBinding
import app.extensions.dpToPxInt
import app.featuretoggles.FeatureKey
import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponentListener
import app.text.TextHolder
import app.util.weakRef
import eu.fenrifen.core.models.parameters.ModelItemsParameter
import keyed.codes.CodeKey

class OptionsParameterView(context: Context) : ConstraintLayout(context),
    ParameterItem,
    OptionItemListener,
    MBDInfoHelperComponentListener {

    private val binding = ParameterViewBinding.inflate(LayoutInflater.from(context), this)
    private var warningShown = false
    override var key: ParameterItem2? = null
    override var value: FormValue? = null
    private var parameterListener: ParameterListener? by weakRef()
    override var listener: ParameterListener?
        get() = parameterListener
        set(value) {
            parameterListener = value
        }
    /**
     * -1 in both fields means nothing is selected. selectedPosition is a child index in
     * optionsContainer, and selectedValueId is an item id taken from value.
     */
    private var selectedPosition = -1
    private var selectedValueId: Int = -1

    init {
        init()
    }

    fun init() {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    override fun bind() {
        val key = key
        binding.asterisk.visibility =
            if (key?.required == true && key !is ModelItemsParameter) {
                View.VISIBLE
            } else {
                View.GONE
            }

        key?.hint?.let {
            binding.hintView.text = it
            binding.hintView.visibility = View.VISIBLE
        } ?: run {
            binding.hintView.visibility = View.GONE
        }

        // Any value that is not an IntegerValue counts as no selection. selectedPosition is reset
        // so that createOptionView can set it again while the rows are re-added.
        selectedValueId = (value as? FormValue.IntegerValue)?.value ?: -1
        selectedPosition = -1
        binding.optionsContainer.removeAllViews()
        key?.items?.forEachIndexed { index, item ->
            binding.optionsContainer.addView(createOptionView(index, item))
        }

        val infoText = LabelProvider.getLabel(
            CodeKey.HelperStringKeys.key
        )
        binding.infoHelperComponent.render(
            TextHolder(infoText)
        )
        binding.infoHelperComponent.listener = this
        binding.infoHelperComponent.visibility =
            if (key?.helperModalType != null && ServiceLocator.features.isEnabled(FeatureKey.HelperIcon)) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    @SuppressLint("RestrictedApi")
    private fun createOptionView(position: Int, option: SelectableItem): OptionItemView {
        val view = OptionItemView(context)
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The first row has no top margin, and each later row gets a 25 dp top margin.
        if (position == 0) {
            layoutParams.setMargins(0, 0, 0, 0)
        } else {
            layoutParams.setMargins(0, context.dpToPxInt(25), 0, 0)
        }
        view.layoutParams = layoutParams
        val selected = selectedValueId == option.itemId
        if (selected) {
            selectedPosition = position
        }
        view.bindOption(
            option = option,
            selected = selected,
            position = position,
            listener = this
        )
        return view
    }

    override fun onOptionSelected(position: Int, option: SelectableItem) {
        // Tapping the row that is already selected sends no callback, and only the warning reset
        // below still runs. When selectedPosition is -1, getChildAt returns null, so no row is
        // unselected.
        if (selectedPosition != position) {
            // deselect old
            (binding.optionsContainer.getChildAt(selectedPosition) as? OptionItemView)?.markUnselected()
            // select new
            selectedPosition = position
            value = FormValue.IntegerValue(option.itemId)
            val key = key
            val value = value
            if (key == null || value == null) {
                // value was assigned just above, so only a missing key reaches this throw.
                throw IllegalStateException("Key is null")
            }
            listener?.onValueChanged(key, value)
        }
        // Once a warning has been shown, any tap clears it and rebinds. The first row's warning
        // icon then gives way to its normal icon, and the rows reflect the new value.
        if (warningShown) {
            warningShown = false
            bind()
            hideWarning()
        }
    }

    override fun setEnabled(enable: Boolean) {
        // do nothing
    }

    override fun hideWarning() {
        warningShown = false
        binding.warningText.visibility = View.INVISIBLE
    }

    override fun showWarning(warning: String) {
        warningShown = true
        binding.warningText.text = warning
        binding.warningText.visibility = View.VISIBLE
    }

    override fun hasWarning(): Boolean {
        return warningShown
    }

    override fun onNotify() {
        key?.let { listener?.onParameterClick(it) }
    }

}
