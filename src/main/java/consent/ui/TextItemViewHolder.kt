/*
 * Shows a header label, rendered from HTML with clickable links, in a row whose root view is a
 * TextView.
 */
package consent.ui

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

class TextItemViewHolder(itemView: View) : BaseViewHolder2(itemView) {
    companion object;

    /**
     * The cast runs on first access, so a root that is not a TextView fails only when bind is
     * called.
     */
    private val textViewLazy = lazy { itemView as TextView }
    private val textView: TextView
        get() = textViewLazy.value

    fun bind(data: PurposeDisplayHeader) {
        textView.apply {
            text = data.label.fromHtml()
            movementMethod = LinkMovementMethod.getInstance()
            setLinkTextColor(data.linkColor)
        }

        itemView.clearAccessibilityActions()
    }
}
