/*
 * Wraps the ad actions bar with a selection count and a cancel control, and turns their events
 * into AdActionsBarListener calls. The initial state comes from the XML attributes. bindModel
 * later pushes both texts and hands the nested model to the inner bar. This view registers itself
 * as the inner bar's OptionListener, so a chosen option reaches onOptionSelected and a cancel
 * click reaches onCloseAction.
 */
package eu.fenrifen.account.myadactionsbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import ads.actionbar.AdActionsBarAttributes
import ads.actionbar.AdActionsBarListener
import ads.actionbar.SelectionBarState
import listings.ListAction
import app.databinding.MBDMyAdActionsBarBinding
import app.util.weakRef
import app.options2.OptionListener

class MBDMyAdActionsBarComponent(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs), OptionListener {

    /**
     * Initialized before the init block runs, so setup can already use the inner views.
     */
    private val binding = MBDMyAdActionsBarBinding.inflate(LayoutInflater.from(context), this)

    private val listenerDelegate = weakRef<AdActionsBarListener>()
    var listener
            by listenerDelegate

    val optionsList: List<ListAction>
        get() = binding.adActionsBar.optionsList

    var selectionCancelText: String?
        get() = binding.selectionCancel.text?.toString()
        set(value) { binding.selectionCancel.setText(value) }

    var selectionNumberText: String?
        get() = binding.selectionNumber.text?.toString()
        set(value) { binding.selectionNumber.text = value }

    init {
        val attributes = AdActionsBarAttributes(context, attrs)
        val model = attributes.toState()
        setup(model = model)
    }

    private fun onCloseClicked(component: MBDMyAdActionsBarComponent, view: View) {
        component.listener?.onCloseAction()
    }

    private fun setup(model: SelectionBarState) {

        // Being clickable, the bar consumes touches on its empty areas instead of letting them
        // reach views beneath it.
        isClickable = true

        binding.selectionCancel.setOnClickListener { view -> onCloseClicked(component = this@MBDMyAdActionsBarComponent, view = view) }

        binding.adActionsBar.listener = this

        bindModel(model = model)
    }

    // OptionListener

    override fun accept(option: ListAction) {
        // With no listener set, the option is dropped.
        listener?.onOptionSelected(option = option)
    }

    fun bindModel(model: SelectionBarState) {
        selectionNumberText = model.selectionNumberText
        selectionCancelText = model.selectionCancelText

        binding.adActionsBar.setModel(model.adActionsBarModel)
    }

}
