/*
 * Holds a section title row: create inflates the purposes title layout for the parent without
 * attaching it, and setTitle writes into the TextView that was looked up once at construction.
 */
package consent.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mbdiffusion.machineryzone.R

class PurposesTitleViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    private val titleView: TextView = rootView.findViewById(R.id.purposes_section_title)

    fun setTitle(text: String) {
        titleView.text = text
    }

    companion object {

        fun create(parent: ViewGroup): PurposesTitleViewHolder {
            // attachToRoot is false because RecyclerView adds the view itself; the parent still
            // supplies the layout params.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.io_model_purposes_title, parent, false)
            return PurposesTitleViewHolder(view)
        }
    }
}
