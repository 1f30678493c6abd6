package consent.ui

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.view.ctv.DidomiTVSwitch

/**
 * View holder used to bind the bulk action switch.
 */
class BulkActionViewHolder(val rootView: View, focusListener: ViewClickListener) : ConsentSwitchViewHolder(rootView, focusListener) {

    /**
     * Bind view holder
     *
     * @param bulkItem Bulk action item
     * @param model View model
     * @param callback Callback to notify result
     */
    fun bind(bulkItem: BulkItem, model: PurposesPreferencesViewModel, callback: ResultCallback<Purpose>?) {
        // Binds the switch's title, status label and checked state from bulkItem, then routes
        // switch changes and left key presses to callback.
        titleView.setText(bulkItem.title)

        statusView.setText(ConsentLabels.descriptionFor(bulkItem.isChecked, model))

        // The callback is detached while the state is restored, so any notification setChecked
        // triggers during binding does not reach the old or new listener.
        switchView.setCallback(null)
        switchView.setChecked(bulkItem.isChecked)
        // A new listener per bind ties changes to the item bound now, not to the one a recycled
        // holder showed before.
        switchView.setCallback(BulkSwitchListener(callback, bulkItem))

        // Notify the callback when the left key is pressed
        rootView.setOnKeyListener { _, keyCode, event -> handleLeftKey(callback, keyCode, event.action) }
    }

    /**
     * The vendor list's bulk switch: same binding, with the vendor model's status labels.
     */
    fun bind(bulkItem: BulkItem, model: VendorDetailViewModel, callback: ResultCallback<Vendor>?) {
        titleView.setText(bulkItem.title)
        switchView.setCallback(null)
        switchView.setChecked(bulkItem.isChecked)
        statusView.setText(if (switchView.isChecked) model.purposesOn() else model.purposesOff())
        switchView.setCallback(BulkSwitchListener(callback, bulkItem))
        rootView.setOnKeyListener { _, keyCode, event -> handleLeftKey(callback, keyCode, event.action) }
    }

    /**
     * Notifies the callback when the left key was released
     * @return always false, the event is never consumed
     * @param keyCode Key code pressed
     * @param action Key event action
     */
    private fun handleLeftKey(callback: ResultCallback<*>?, keyCode: Int, action: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && action == KeyEvent.ACTION_UP) {
            callback?.onBack()
        }
        // Returning false lets the default key handling, such as focus movement, still run.
        return false
    }

    /**
     * Factory to create a new instance of this class
     */
    companion object Factory {
        /**
         * Create a new instance of this class for given parent
         */
        fun create(parent: ViewGroup, focusListener: ViewClickListener): BulkActionViewHolder {
            // attachToRoot is false because RecyclerView attaches the view itself.
            val root: View =
                LayoutInflater.from(parent.context).inflate(LayoutIds.bulkAction, parent, false)
            return BulkActionViewHolder(root, focusListener)
        }
    }

    /**
     * Switch listener to notify changes to the parent callback and update the bulk item.
     */
    private class BulkSwitchListener(private val callback: ResultCallback<*>?,
                                     private val item: BulkItem)
        : DidomiTVSwitch.Callback {
        /**
         * Writing back to the item keeps the state for the next bind after recycling.
         */
        override fun onCheckedChanged(switch: DidomiTVSwitch, isChecked: Boolean) {
            callback?.onMasterToggle(isChecked)
            item.isChecked = isChecked
        }
    }
}
