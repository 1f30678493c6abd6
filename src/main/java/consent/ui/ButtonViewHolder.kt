/*
 * Binds a footer's label to a button row and forwards its clicks to the listener's bulk action
 * callback.
 */
package consent.ui

import android.view.View
import android.widget.Button

class ButtonViewHolder(itemView: View, private val callbacks: PurposeListAdapter2.Listener) : BaseViewHolder2(itemView) {
    /**
     * The item view itself must be a Button; the cast runs on the first bind.
     */
    private val button by lazy { itemView as Button }

    companion object

    fun bind(data: PurposeDisplayFooter) {
        button.text = data.label
        button.setOnClickListener {
            onButtonClicked(it)
        }
        button.applyAccessibility(data.label, data.label)
    }

    private fun onButtonClicked(view: View) {
        callbacks.onBulkActionClicked()
    }
}
