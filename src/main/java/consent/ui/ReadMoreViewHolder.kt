package consent.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mbdiffusion.machineryzone.R

/**
 * A view holder for a read more item/entry
 *
 * @property titleView The title
 * @property descriptionView The description
 */
class ReadMoreViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    /**
     * The inflated layout must contain both ids. A missing view fails here, when the holder is
     * built.
     */
    private val titleView: TextView = rootView.findViewById(R.id.read_more_title)
    private val descriptionView: TextView = rootView.findViewById(R.id.read_more_description)

    /**
     * Constructs and returns a view holder
     * @param parent The parent view group
     * @return The view holder
     */
    companion object {
        fun create(parent: ViewGroup): ReadMoreViewHolder {
            // attachToRoot is false because RecyclerView adds the view itself. The parent only
            // supplies layout params.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_read_more, parent, false)

            return ReadMoreViewHolder(view)
        }
    }

    /**
     * Binds the view by setting the correct texts
     *
     * @param title The title of the entry
     * @param description The description of the entry
     */
    fun bind(title: String, description: String) {
        // * Adjust the title
        titleView.text = title
        // * Adjust the description
        descriptionView.text = description
    }
}
