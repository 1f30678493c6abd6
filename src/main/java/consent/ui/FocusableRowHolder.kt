/*
 * Inflates a focusable row and binds its title and D-pad handling, using the shared model's
 * isBulkEnabled flag to decide what a right-key release does. Only key releases (ACTION_UP) change
 * state; presses and other keys fall through unhandled.
 */
package consent.ui

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mbdiffusion.machineryzone.R

class FocusableRowHolder(val rootView: View, focusListener: ViewClickListener) :
    BaseItemViewHolder(rootView, focusListener) {

    fun bind(
        title: String,
        model: PurposesPreferencesViewModel,
        dataProcessing: Purpose2,
        listener: ResultCallback<Purpose2>?,
    ) {
        setText(title)
        // Up or down release arms bulk mode, so a right release right after vertical navigation
        // opens the detail at once.
        rootView.setOnKeyListener { view, keyCode, event ->
            if ((keyCode == KeyEvent.KEYCODE_DPAD_UP && event.action == KeyEvent.ACTION_UP) ||
                (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.action == KeyEvent.ACTION_UP)
            ) {
                model.isBulkEnabled = true
            }
            // Left release turns bulk mode off and calls onBack() once per press.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.action == KeyEvent.ACTION_UP) {
                model.isBulkEnabled = false
                listener?.onBack()
            }
            // Right release opens the detail only when bulk mode is armed; after a left release
            // the first right release only re-arms it, and a second one opens.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
                if (model.isBulkEnabled) {
                    listener?.onOpenDetail(dataProcessing)
                    // Returning true consumes this release, so no default focus move follows the
                    // detail opening.
                    return@setOnKeyListener true
                } else {
                    model.isBulkEnabled = true
                }
            }
            // Every other case returns false, so the system's normal focus navigation still runs.
            return@setOnKeyListener false
        }
    }

    companion object {
        /**
         * The focus listener goes to BaseItemViewHolder along with the inflated row.
         */
        fun create(
            parent: ViewGroup,
            focusListener: ViewClickListener,
        ): FocusableRowHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_focusable_row, parent, false)
            return FocusableRowHolder(view, focusListener)
        }
    }
}
