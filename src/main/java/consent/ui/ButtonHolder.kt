/*
 * Inflates the item_button layout into a RecyclerView holder with no binding logic; callers get
 * one through create(parent).
 */
package consent.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mbdiffusion.machineryzone.R

class ButtonHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    companion object {
        fun create(parent: ViewGroup): ButtonHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_button, parent, false)
            // Inflating with attachToRoot false leaves attaching the row to RecyclerView.
            return ButtonHolder(view)
        }
    }
}
