/*
 * Binds an additional data processing label into an item view that must be a TextView. Its links
 * become tappable in the text's own color, and the label doubles as accessibility text.
 */
package consent.ui

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

class LinkTextViewHolder(itemView: View) : BaseViewHolder2(itemView) {

    companion object Factory;

    private val textView by lazy { itemView as TextView }

    fun bind(data: PurposeDisplayAdditionalDataProcessing) {
        textView.apply {
            text = data.label
            movementMethod = LinkMovementMethod.getInstance()
            setLinkTextColor(currentTextColor)
        }

        itemView.applyAccessibility(data.label.toString())
    }
}
