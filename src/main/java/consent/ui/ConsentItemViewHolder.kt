/*
 * Abstract RecyclerView holder that keeps the consent view model and adapter listener for
 * subclasses and declares a one-method action callback.
 */
package consent.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ConsentItemViewHolder(
    itemView: View,
    protected val model: VendorConsentViewModel,
    protected val listener: VendorListAdapter2.Listener
) : RecyclerView.ViewHolder(itemView) {
    interface ItemListener {
        fun onAction()
    }
}
