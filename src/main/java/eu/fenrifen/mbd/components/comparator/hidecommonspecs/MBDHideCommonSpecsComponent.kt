/*
 * Shows a white row with a label and an image that acts as a checkbox, filled from an OptionItem.
 * The init block binds OptionItem.empty() with no listener. After that, callers call bind with a
 * real item and listener. A tap does not change the image itself; it only calls onOptionsChanged.
 * The image changes only when updateCheckbox or bind is called again with the new selection.
 */
package eu.fenrifen.mbd.components.comparator.hidecommonspecs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mbdiffusion.machineryzone.R
import app.ui.binding2.ComponentHideCommonSpecsBinding
import option.OptionItem
import option.OptionsListener

internal class MBDHideCommonSpecsComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val binding: ComponentHideCommonSpecsBinding =
        ComponentHideCommonSpecsBinding.inflate(LayoutInflater.from(context), this)

    var text: String
        get() = binding.hideCommonSpecsText.text.toString()
        private set(value) {
            binding.hideCommonSpecsText.text = value
        }

    init {
        val data = OptionItem.empty()

        setup(data)
    }

    private fun setup(uiModel: OptionItem) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        bind(uiModel, null)
    }

    /**
     * true shows the marked drawable and false shows the unchecked one. The caller decides the
     * state.
     */
    fun updateCheckbox(isSelected: Boolean) {
        binding.hideCommonSpecsCheckbox.apply {
            when (isSelected) {
                true -> setImageResource(R.drawable.marked)
                false -> setImageResource(R.drawable.checkbox_unchecked)
            }
        }
    }

    fun bind(uiModel: OptionItem, listener: OptionsListener?) {
        text = uiModel.text
        updateCheckbox(uiModel.selected)

        // With a null listener, as in the init call, the handler is still installed but the tap
        // does nothing.
        binding.hideCommonSpecsCheckbox.setOnClickListener { listener?.onOptionsChanged() }
    }
}
