/*
 * Draws one numbered step indicator whose background tint and text colour follow a SelectionState,
 * and reports clicks on selectable steps to a StepClickListener.
 */
package app.classifieds.ui

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.binding2.StepViewItemBinding
import app.ui3.SelectionState
import com.mbdiffusion.machineryzone.R

class StepItemView(context: Context) : ConstraintLayout(context) {

    private val binding: StepViewItemBinding =
        StepViewItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        this.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    private fun isSelectable(state: SelectionState) = state != SelectionState.CantSelect

    fun bindStep(
        stepNumber: Int,
        state: SelectionState,
        listener: StepClickListener?
    ) {
        // Shown numbers are one-based: stepNumber 0 displays "1", while the listener still
        // receives 0.
        binding.tvIndicator.text = (stepNumber + 1).toString()
        setState(state)
        // The state checked on click is the one passed here, so a later setState call does not
        // change whether clicks reach the listener.
        binding.root.setOnClickListener {
            if (isSelectable(state)) {
                listener?.onStepClick(stepNumber)
            }
        }
    }

    fun setState(state: SelectionState) {
        // Only the first two Triple components are read: background tint and text colour;
        // Validated, for example, tints green_checked with white text.
        val (tinRes, textRes) = when (state) {
            SelectionState.Selected -> Triple(
                R.color.grey_text,
                R.color.white,
                R.color.grey_text
            )
            SelectionState.Unselected -> Triple(
                null,
                R.color.grey_unchecked,
                R.color.grey_unchecked
            )
            SelectionState.Validated -> Triple(
                R.color.green_checked,
                R.color.white,
                R.color.green_checked
            )
            SelectionState.CantSelect -> Triple(
                R.color.edit_ad_cant_select,
                R.color.white,
                R.color.edit_ad_cant_select
            )
        }
        // Unselected has no tint, so clearing the tint list lets the background drawable show its
        // own colours.
        if (tinRes == null) {
            binding.bgStep.background.setTintList(null)
        } else {
            binding.bgStep.background.setTint(ContextCompat.getColor(context, tinRes))
        }
        binding.tvIndicator.setTextColor(ContextCompat.getColor(context, textRes))
    }
}
