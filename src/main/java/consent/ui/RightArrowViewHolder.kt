/*
 * Provides a list row, inflated from the right-arrow layout, that shows text and runs a callback
 * when the D-pad right key is released over it. VIEW_TYPE lets an adapter choose this holder.
 */
package consent.ui

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class RightArrowViewHolder(val rootView: View, focusListener: ViewClickListener) :
    BaseItemViewHolder(rootView, focusListener) {

    companion object Factory {
        /** The adapter's view type for this holder. */
        const val VIEW_TYPE = -8

        fun create(parent: ViewGroup, focusListener: ViewClickListener): RightArrowViewHolder {
            return RightArrowViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    LayoutIds.RIGHT_ARROW, parent, false
                ),
                focusListener
            )
        }
    }

    fun bindRightArrowAction(text: String, callback: () -> Unit) {
        setText(text)
        rootView
            .setOnKeyListener { view, keyCode, event ->
                handleRightArrow(callback, view, keyCode, event)
            }
    }

    private fun handleRightArrow(
        callback: () -> Unit, view: View, keyCode: Int, event: KeyEvent
    ): Boolean {
        // Matching only ACTION_UP runs the callback once per press, not for both the down and up
        // events.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT &&
            event.action == KeyEvent.ACTION_UP
        ) {
            callback()
        }
        // Returning false leaves the event unconsumed, so default key handling still runs after
        // the callback.
        return false
    }
}
