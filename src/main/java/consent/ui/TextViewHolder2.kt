/*
 * A RecyclerView holder that shows one string and is created through its companion factory.
 */
package consent.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mbdiffusion.machineryzone.R

class TextViewHolder2(rootView: View) :
    RecyclerView.ViewHolder(rootView) {

    /**
     * Looked up on the first bind, then reused.
     */
    private val textView by lazy { rootView.findViewById<TextView>(R.id.view_holder_text_view) }

    fun bindText(text: String) {
        textView.text = text
    }

    companion object {
        /** The adapter's view type for this holder. */
        const val ITEM_VIEW_TYPE = -15

        fun create(parent: ViewGroup): TextViewHolder2 {
            // Inflated with attachToRoot false because RecyclerView attaches holder views itself;
            // the parent only supplies layout params.
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.view_holder_text, parent, false)
            return TextViewHolder2(view)
        }
    }
}
