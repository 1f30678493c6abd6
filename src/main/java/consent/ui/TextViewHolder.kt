/*
 * RecyclerView holder that shows one line of text. create inflates the item layout without
 * attaching it to the parent, and bind writes the string into a label that is looked up once, on
 * first use.
 */
package consent.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class TextViewHolder(rootView: View) :
    RecyclerView.ViewHolder(rootView) {

  private val textView: TextView by lazy {
    rootView.findViewById(ResourceIds.textItemLabel)
  }

  fun bind(text: String) {
    textView.text = text
  }

  companion object Factory {

    fun create(parent: ViewGroup): TextViewHolder {
      val view = LayoutInflater.from(parent.context)
        .inflate(LayoutIds.textItem, parent, false)

      return TextViewHolder(view)
    }
  }
}
