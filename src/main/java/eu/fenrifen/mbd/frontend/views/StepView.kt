/*
 * Shows a row of step indicators inside an inflated layout whose start and end guidelines can be
 * moved. setInitialSteps stores the steps and builds one StepItemView per StepItem, in list order,
 * and setStep then restates each child against a selected index. setStep reads steps by child
 * index, so it relies on setInitialSteps having built the children from the same list.
 */
package eu.fenrifen.mbd.frontend.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.StepViewBinding
import app.util.weakRef
import app.ui3.SelectionState
import app.classifieds.ui.StepClickListener
import app.classifieds.ui.StepItem
import app.classifieds.ui.StepItemView

class StepView(context: Context, attrSet: AttributeSet) : ConstraintLayout(context, attrSet) {
    private var binding: StepViewBinding?
    var listener: StepClickListener? by weakRef<StepClickListener?>()
    private var steps: List<StepItem> = emptyList()

    init {
        binding = StepViewBinding.inflateInto(LayoutInflater.from(context), this)
        // The view sizes itself to its content unless a parent replaces these params.
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    fun setGuidelinePercents(
        startGuidelinePercent: Float,
        endGuidelinePercent: Float,
    ) {
        binding!!.guidelineStart.setGuidelinePercent(startGuidelinePercent)
        binding!!.guidelineEnd.setGuidelinePercent(endGuidelinePercent)
    }

    /**
     * The listener is read once here, at bind time, so assign listener before calling this.
     */
    fun setInitialSteps(steps: List<StepItem>) {
        this.steps = steps

        binding!!.stepItemsContainer.removeAllViews()
        steps.forEach { stepItem ->
            binding!!.stepItemsContainer
                .addView(
                    StepItemView(context).apply {
                        bindStep(stepItem.stepPosition, stepItem.state, this@StepView.listener)
                        // Width 0 with weight 1 makes every step take an equal share of the
                        // container's width.
                        layoutParams =
                            LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                1f,
                            )
                    },
                )
        }
    }

    /**
     * The child count must not exceed steps.size, because steps[i] is read for every child; for
     * example, with 3 steps and stepNumberSelected 1, index 0 becomes Validated, 1 Selected and 2
     * Unselected.
     */
    fun setStep(stepNumberSelected: Int) {
        for (i in 0 until binding!!.stepItemsContainer.childCount) {
            (binding!!.stepItemsContainer.getChildAt(i) as? StepItemView).let {
                val item = steps[i]
                // A step whose stored state is CantSelect keeps that state whatever index is
                // selected.
                when (val state = item.state) {
                    SelectionState.CantSelect -> it?.setState(state)
                    else -> when {
                        stepNumberSelected > i -> it?.setState(SelectionState.Validated)
                        stepNumberSelected == i -> it?.setState(SelectionState.Selected)
                        stepNumberSelected < i -> it?.setState(SelectionState.Unselected)
                    }
                }
            }
        }
    }
}
