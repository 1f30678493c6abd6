/*
 * RecyclerView holder for one legal text row: create inflates LayoutIds.legalDescription against
 * the parent without attaching it, the constructor finds the TextView once, and setLegalText
 * replaces its text.
 */
package consent.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class LegalDescriptionViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    private val textView = rootView.findViewById<TextView>(ResourceIds.legal_description)

    fun setLegalText(text: String) {
        textView.text = text
    }

    companion object {
        fun create(parent: ViewGroup): LegalDescriptionViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return LegalDescriptionViewHolder(inflater.inflate(LayoutIds.legalDescription, parent, false))
        }
    }
}
