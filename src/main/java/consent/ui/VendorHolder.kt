/*
 * Inflates item_vendor into a RecyclerView holder with no binding of its own; its companion
 * supplies the adapter's negative view-type constant and a create factory.
 */
package consent.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mbdiffusion.machineryzone.R

class VendorHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    companion object {
        /** The adapter's view type for this holder. */
        const val ITEM_VIEW_TYPE = -10

        fun create(parent: ViewGroup): VendorHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_vendor, parent, false)
            return VendorHolder(view)
        }
    }
}
